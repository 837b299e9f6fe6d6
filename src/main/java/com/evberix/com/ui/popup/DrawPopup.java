/*
 * Keeps at most one draw dialog in a static field, rebuilt whenever init is called with a
 * different Context, so an earlier dialog is dismissed first. While a draw runs, a Runnable on the
 * Handler calls the condition adapter's start every 100 ms. setMove is the only switch, and it
 * always clears any pending run before posting a new one, so calling it twice never doubles the
 * rate. Draw results and the batch history are shown through two separate adapters, with the
 * history flattened into header and winner rows.
 */
package com.evberix.com.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.pojo.DrawPrizePojo;
import com.evberix.com.pojo.DrawWinnerPojo;
import com.evberix.com.pojo.Drawpojo;
import com.evberix.com.ui.adapter.DrawConditionAdapter;
import com.evberix.com.ui.adapter.DrawPrizeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间抽奖弹窗：抽奖进行中滚动显示参与者，结束后显示中奖名单；下方是每一批次的中奖记录
 */
public class DrawPopup {
    /**
     * Shared across calls; close() must run when the owning screen ends, or this field keeps that
     * Context alive.
     */
    private static DrawPopup drawPopup;
    private final Context mContext;
    private final Dialog dialog;
    private final ImageView draw_popup_img;
    private final TextView draw_popup_title;
    private final DrawConditionAdapter conditionAdapter;
    private final DrawPrizeAdapter prizeAdapter;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the
     * popup; init must run on the main thread.
     */
    private final Handler handler = new Handler();

    // 滚动参与者名单
    private final Runnable rolling = new Runnable() {
        @Override
        public void run() {
            conditionAdapter.start();
            // Reposts itself, so rolling continues until setMove removes the callback.
            handler.postDelayed(this, 100);
        }
    };

    private DrawPopup(Context context) {
        mContext = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.draw_popup);
        draw_popup_img = dialog.findViewById(R.id.draw_popup_img);
        draw_popup_title = dialog.findViewById(R.id.draw_popup_title);
        RecyclerView draw_popup_condition = dialog.findViewById(R.id.draw_popup_condition);
        draw_popup_condition.setLayoutManager(new LinearLayoutManager(context));
        conditionAdapter = new DrawConditionAdapter(context, new ArrayList<>());
        draw_popup_condition.setAdapter(conditionAdapter);
        RecyclerView draw_popup_prize = dialog.findViewById(R.id.draw_popup_prize);
        draw_popup_prize.setLayoutManager(new LinearLayoutManager(context));
        prizeAdapter = new DrawPrizeAdapter(context, new ArrayList<>());
        draw_popup_prize.setAdapter(prizeAdapter);
        dialog.findViewById(R.id.draw_popup_close).setOnClickListener(v -> dialog.dismiss());
    }

    public static DrawPopup init(Context context) {
        // Identity check: the same Context returns the existing dialog with its lists intact,
        // while a different one closes the old dialog and builds a new one.
        if (drawPopup == null || drawPopup.mContext != context) {
            close();
            drawPopup = new DrawPopup(context);
        }
        return drawPopup;
    }

    public static void close() {
        if (drawPopup != null) {
            // Stopping the runnable before dropping the reference matters: otherwise the Handler
            // would keep calling start on an adapter nothing can reach.
            drawPopup.setMove(false);
            drawPopup.dialog.dismiss();
            drawPopup = null;
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(draw_popup_img);
        }
    }

    public void setTitle(String title) {
        draw_popup_title.setText(title);
    }

    // 抽奖开始：参与者名单滚动
    public void startData(List<Drawpojo> list) {
        // Copies the list, so later additions or removals in the caller's list do not reach the
        // adapter; a null list throws here.
        conditionAdapter.setList(new ArrayList<>(list));
        setMove(true);
    }

    // 抽奖结束：显示中奖名单
    public void endPrize(List<Drawpojo> list) {
        // Rolling stops before end, so no queued tick calls start again after the winners are set.
        setMove(false);
        conditionAdapter.end(new ArrayList<>(list));
    }

    // 每一批次的中奖记录：批次名一行，其后中奖者，没有中奖者时一行空
    public void endHistory(List<DrawPrizePojo> list) {
        // Example: batch A with winners x and y, and batch B with none, give the rows A header, x,
        // y, B header, then one placeholder row.
        List<Drawpojo> rows = new ArrayList<>();
        for (DrawPrizePojo prize : list) {
            rows.add(new Drawpojo(true, prize.getBatch_name()));
            for (DrawWinnerPojo winner : prize.getWinner_list()) {
                Drawpojo drawpojo = new Drawpojo();
                drawpojo.setUser_name(winner.getUser_name());
                drawpojo.setPhone(winner.getPhone());
                rows.add(drawpojo);
            }
            // getWinner_list must not be null. A batch with no winners still gets one row, built
            // with the one-argument constructor.
            if (prize.getWinner_list().isEmpty()) {
                rows.add(new Drawpojo(true));
            }
        }
        prizeAdapter.notifyData(rows);
    }

    public void setMove(boolean move) {
        handler.removeCallbacks(rolling);
        if (move) {
            handler.post(rolling);
        }
    }
}
