/*
 * Feeds a ListView with chat messages. Each row shows an avatar, a sender name and a body whose
 * look depends on the message type. Rows are recycled through a HandleItem holder stored as the
 * view tag, so child views are looked up only when a row is first inflated. setList swaps the
 * backing list without notifying, and LongDateToString formats a millisecond timestamp as text.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.im.WsMessage;
import com.evberix.com.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InteractionPhoneSocketAdapter extends BaseAdapter {
    /**
     * Read directly on every getView call. setList replaces it, so the owner must call
     * notifyDataSetChanged afterwards for the rows to match.
     */
    private List<WsMessage> list;
    private Context context;

    public InteractionPhoneSocketAdapter(Context context,List<WsMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HandleItem handleItem;
        // A null convertView means there is no row to reuse, so one is inflated and its five child
        // views are cached in the holder. Otherwise the holder from the tag is reused.
        if (convertView == null) {
            handleItem = new HandleItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_interacion_item2, null);
            handleItem.image = convertView.findViewById(R.id.circle_image_view);
            handleItem.name = convertView.findViewById(R.id.play_name);
            handleItem.txt = convertView.findViewById(R.id.play_text);
            handleItem.web_text = convertView.findViewById(R.id.web_text);
            handleItem.rela= convertView.findViewById(R.id.relative_name_date);
            convertView.setTag(handleItem);
        } else {
            handleItem = (HandleItem) convertView.getTag();
        }
        String imUserHead = list.get(position).getImUserHead();
        String imUserName = list.get(position).getImUserName();
        // An empty or null name falls back to a fixed display name.
        if (TextUtils.isEmpty(imUserName)){
            imUserName = "游客";
        }
        String imType = list.get(position).getImType();

            // Both branches set the image, so a reused row never keeps the previous sender's
            // avatar.
            if (!TextUtils.isEmpty(imUserHead)){
                Glide.with(context).load(imUserHead).placeholder(R.drawable.icon).into(handleItem.image);
            }else {
                handleItem.image.setImageResource(R.drawable.icon);
            }

        // Type "0" shows plain white text with a transparent background on rela. Types "1" and "2"
        // use the rounded background with the white1 and svag_item text colors. Type "web" hides
        // the text view and renders the content as HTML in the WebView. Any other type updates
        // only the avatar and the name.
        if ("0".equals(imType)){

            handleItem.rela.setBackgroundResource(R.color.transparent);
            handleItem.image.setVisibility(View.VISIBLE);
            handleItem.web_text.setVisibility(View.GONE);
            handleItem.txt.setVisibility(View.VISIBLE);
            handleItem.txt.setTextColor(context.getResources().getColor(R.color.white));
            handleItem.txt.setText(list.get(position).getImContent());
        }else if ("web".equals(imType)) {//内嵌页面
            handleItem.image.setVisibility(View.VISIBLE);
            handleItem.web_text.setVisibility(View.VISIBLE);
            handleItem.txt.setVisibility(View.GONE);
            // Content is loaded as HTML with no base URL and JavaScript is enabled. A background
            // color of 0 makes the WebView transparent, so the row background shows through.
            handleItem.web_text.loadDataWithBaseURL(null, list.get(position).getImContent(), "text/html", "utf-8", null);
            handleItem.web_text.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            handleItem.web_text.getSettings().setJavaScriptEnabled(true);
            handleItem.web_text.setBackgroundColor(0);

        } else if ("1".equals(imType)) {
            handleItem.rela.setBackgroundResource(R.drawable.semi_round_backgroud);
            handleItem.image.setVisibility(View.VISIBLE);
            handleItem.web_text.setVisibility(View.GONE);
            handleItem.txt.setVisibility(View.VISIBLE);
            handleItem.txt.setTextColor(context.getResources().getColor(R.color.white1));
            handleItem.txt.setText(list.get(position).getImContent());
        }else if ("2".equals(imType)) {
            handleItem.rela.setBackgroundResource(R.drawable.semi_round_backgroud);
            handleItem.image.setVisibility(View.VISIBLE);
            handleItem.web_text.setVisibility(View.GONE);
            handleItem.txt.setVisibility(View.VISIBLE);
            handleItem.txt.setTextColor(context.getResources().getColor(R.color.svag_item));
            handleItem.txt.setText(list.get(position).getImContent());
        }

        handleItem.name.setText(imUserName);
        return convertView;
    }

    /**
     * Formats with the device's default time zone and locale, giving year-month-day followed by
     * 24-hour hours and minutes.
     */
    public String LongDateToString(long dateTime) {
        String formatOrder;
        String STR_DATETIME_FORMAT = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(
                STR_DATETIME_FORMAT);
        formatOrder = sdf.format(new Date(dateTime));//毫秒描述日期字符串
        return formatOrder;
    }

    public void setList(List<WsMessage> list2) {
        list = list2;
    }

    class HandleItem {
         CircleImageView image;
         TextView name;
         TextView txt;
         WebView web_text;
         LinearLayout rela;
    }
}
