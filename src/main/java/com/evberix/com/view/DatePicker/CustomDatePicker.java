/*
 * Date and time picker dialog built from five NumberPicker wheels. The constructor parses the
 * allowed start and end, wires each wheel to refresh, and formats the chosen time for the handler
 * on confirm. Calendar selected holds the current choice. refresh either reads the wheels into it
 * or only re-applies it, clamps it to the range, and then narrows each wheel's bounds field by
 * field. show must be called to set the first value.
 */
package com.evberix.com.view.DatePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.evberix.com.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择弹窗：年、月、日（可选时、分）滚轮，范围为开始和结束时间（yyyy-MM-dd HH:mm），
 * 确定后把选中的时间以 yyyy-MM-dd HH:mm 交给 ResultHandler
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Same order as the wheel ids, from coarsest to finest. refresh depends on that order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    /**
     * start and end are the inclusive limits; selected holds the current choice.
     */
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance(), selected = Calendar.getInstance();
    private boolean isLoop = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        start.setTime(parse(startDate, FORMAT));
        end.setTime(parse(endDate, FORMAT));
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.custom_date_picker);
        int[] ids = {R.id.year_pv, R.id.month_pv, R.id.day_pv, R.id.hour_pv, R.id.minute_pv};
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = FIELDS[i];
            pickers[i] = dialog.findViewById(ids[i]);
            // Calendar months are zero-based, so only the month wheel shows its value plus one.
            pickers[i].setFormatter(v -> String.format(Locale.CHINA, "%02d", field == Calendar.MONTH ? v + 1 : v));
            pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> refresh(true));
        }
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_select).setOnClickListener(v -> {
            // Reads the wheels once more so the handler gets what is shown.
            refresh(true);
            dialog.dismiss();
            handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
        });
    }

    // 是否显示时和分
    public void showSpecificTime(boolean show) {
        pickers[3].setVisibility(show ? View.VISIBLE : View.GONE);
        pickers[4].setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // With the time wheels hidden, refresh skips them, so zeroing here keeps the hour and
            // minute at midnight.
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
        }
    }

    // 是否允许循环滚动
    public void setIsLoop(boolean isLoop) {
        // Takes effect at the next refresh.
        this.isLoop = isLoop;
    }

    // 显示弹窗，定位到 time（yyyy-MM-dd 或 yyyy-MM-dd HH:mm），超出范围时取最近的一端
    public void show(String time) {
        // Any string longer than "yyyy-MM-dd" is parsed with the hour and minute pattern.
        boolean withTime = time.length() > 10;
        selected.setTime(parse(time, withTime ? FORMAT : "yyyy-MM-dd"));
        refresh(false);
        dialog.show();
    }

    public boolean isValidDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing, so values such as month 13 count as invalid rather than rolling over.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static java.util.Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // Bad input becomes an unchecked exception that carries the text.
            throw new IllegalArgumentException(date, e);
        }
    }

    // 按滚轮的值（read 为 true 时）算出选中的时间并限制在范围内，再按它更新每个滚轮的范围
    private void refresh(boolean read) {
        if (read) {
            // Setting the day to 1 first keeps a month change from rolling over. For example, day
            // 31 with month set to February would otherwise move into March.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < FIELDS.length; i++) {
                if (pickers[i].getVisibility() != View.VISIBLE) continue;
                // The day is capped to the new month's length. For example, day 31 in February
                // 2023 becomes 28.
                selected.set(FIELDS[i], Math.min(pickers[i].getValue(), selected.getActualMaximum(FIELDS[i])));
            }
        }
        if (selected.before(start)) selected.setTime(start.getTime());
        if (selected.after(end)) selected.setTime(end.getTime());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            NumberPicker picker = pickers[i];
            // A field is bounded by the start only while every coarser field equals the start's.
            // For example, with start 2020-03-15 and selection 2020-03-20, the month minimum is 3
            // and the day minimum is 15, but the hour minimum is 0.
            picker.setMinValue(atStart ? start.get(field) : selected.getActualMinimum(field));
            picker.setMaxValue(atEnd ? end.get(field) : selected.getActualMaximum(field));
            // Set after both bounds, so the value fits the new range.
            picker.setValue(selected.get(field));
            picker.setWrapSelectorWheel(isLoop);
            atStart &= selected.get(field) == start.get(field);
            atEnd &= selected.get(field) == end.get(field);
        }
    }
}
