/*
 * Builds one ViewPager page per advert entry, filling an image, a name, an optional price and an
 * optional animated badge, and sends clicks by position to one optional listener. Pages removed by
 * destroyItem are kept in mViewCache, and instantiateItem hands them back out before inflating any
 * new layout. Every field a page shows is therefore set again on each use. getItemPosition
 * returning POSITION_NONE makes the pager drop and rebuild all pages whenever notifyDataSetChanged
 * is called.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.pojo.AdvertActivityInfo;
import com.evberix.com.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdvertViewPagerAdapter extends PagerAdapter {

    List<AdvertActivityInfo> list = new ArrayList<>();
    Context mContext;
    /**
     * Detached page views waiting for reuse. It grows when pages are destroyed and shrinks when
     * they are reused.
     */
    private LinkedList<View> mViewCache =new LinkedList<>();
    private OnItemClickListener listener;
    public AdvertViewPagerAdapter(Context mContext, List<AdvertActivityInfo> list ) {
        this.list = list;
        this.mContext=mContext;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (mViewCache.size()==0){
            // Inflated without a parent because the view is attached to container explicitly at
            // the end of this method.
            view = LayoutInflater.from(mContext).inflate(R.layout.advert_product_image_item, null, false);
        }else {
            view = mViewCache.removeFirst();
        }
        ImageView advert_image = view.findViewById(R.id.advert_image);
        TextView advert_name_info = view.findViewById(R.id.advert_name_info);
        TextView product_shop_money = view.findViewById(R.id.product_shop_money);
        LinearLayout advert_gif = view.findViewById(R.id.advert_gif);
        TextView advert_tt = view.findViewById(R.id.advert_tt);
        ImageView advert_gif_img = view.findViewById(R.id.advert_gif_img);
        Glide.with(mContext).load(list.get(position).getIcon_url()).placeholder(R.drawable.pic_defualt)
                .transform(new GlideRoundTransform(mContext)).into(advert_image);
        // Both branches set the badge visibility because a reused page may still show the state of
        // the entry it displayed before. When is_top equals 1, the badge is shown, its GIF is
        // loaded and the name is padded with leading spaces.
        if (list.get(position).getIs_top()==1){
            advert_gif.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.lvling).into(advert_gif_img);
            advert_name_info.setText( "                  "+list.get(position).getName());
        }else {
            advert_name_info.setText(list.get(position).getName());
            advert_gif.setVisibility(View.GONE);
        }
        // An empty or null price hides both the price text and advert_tt, so the second click
        // target exists only while a price is shown.
        if (!TextUtils.isEmpty(list.get(position).getDisplay_price())){
            product_shop_money.setText("\uffe5"+list.get(position).getDisplay_price());
            product_shop_money.setVisibility(View.VISIBLE);
            advert_tt.setVisibility(View.VISIBLE);
        }else {
            product_shop_money.setVisibility(View.GONE);
            advert_tt.setVisibility(View.GONE);
        }
        advert_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // The whole page and advert_tt report the same position, so the listener cannot tell which
        // one was tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * 移除页面视图，并放入缓存以便复用
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which is why isViewFromObject
        // compares by identity.
        View view = (View) object;
        container.removeView(view);
        mViewCache.add(view);
    }

    @Override
    public int getItemPosition( Object object) {
        return POSITION_NONE;
    }

    /**
     * 对外提供点击事件，用于item点击
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
