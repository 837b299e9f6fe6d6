/*
 * Shows a swipeable intro of four full-screen images with a row of indicator dots and an enter
 * button. onCreate builds an empty view list and its adapter, initData fills that list with one
 * ImageView per entry in pics before attaching the adapter, and initPoint takes the dots from the
 * existing children of R.id.ll. Each page change flows through onPageSelected into setCurDot,
 * which moves the selected state between dots and shows the enter button only on the last page,
 * where goinClick opens MainActivity and closes this screen.
 */
package com.evberix.com.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evberix.com.R;
import com.evberix.com.ViewPagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends BaseActvity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ViewPagerAdapter vpAdapter;
    private ArrayList<View> views;



    /** 小点 */
    private ImageView[] points;

    /**
     * The order of these drawables is the page order, and the array's length sets the page count,
     * the number of dots read from the layout and the last-page index used by setCurDot and
     * goinClick.
     */
    private static final int[] pics = {R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,R.drawable.guide4};
    /** 记录当前点的位置 */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        initData();
    }

    /**
     * The adapter wraps the same list that initData fills later, which is why the adapter is only
     * attached to the pager after the loop has added every image.
     */
    private void initView() {
        //实例化
        views = new ArrayList<>();
        //绑定
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //适配器
        vpAdapter = new ViewPagerAdapter(views);

    }

    private void initData() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(param);
            // FIT_XY stretches each image to the full page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(pics[i]);
            views.add(imageView);
        }
        //设置适配器
        viewPager.setAdapter(vpAdapter);
        //绑定回调
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnClickListener(this);

        initPoint();
    }

    /**
     * 初始化点
     */
    private void initPoint() {
        // initPoint expects this layout to hold at least pics.length ImageView children, in the
        // same order as the pages.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        points = new ImageView[pics.length];
        //循环取得小点图片
        for (int i = 0; i < pics.length; i++) {
            //得到一个LinearLayout下面的每一个子元素ImageView
            points[i] = (ImageView) linearLayout.getChildAt(i);
            //默认都设为未选中
            points[i].setEnabled(true);
            points[i].setOnClickListener(this);
            //给每个小点设置索引
            points[i].setTag(i);
        }
        //设置当面默认点的位置
        currentIndex = 0;
        //当前点设为选中
        points[currentIndex].setEnabled(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //设置小点选中的状态
        setCurDot(position);
    }

    /**
     * 当滑动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置当前页面的位置
     */
    private void setCurView(int position){
        if (position < 0 || position >= pics.length){
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前的小点状态
     */
    private void setCurDot(int positon) {
        // Out-of-range positions and re-selection of the page already marked return early, so the
        // dots and button stay as they are.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        // The old index is still needed here, so currentIndex is only updated afterwards; moving
        // from page 1 to page 3 disables dot 3, re-enables dot 1, then stores 3 and shows the
        // button.
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = positon;
        Button btngoin = (Button) findViewById(R.id.btn_goin);
        // The hidden positions are listed explicitly, so with four pictures only index 3 shows the
        // button.
        if (positon==0||positon==1||positon==2){
            btngoin.setVisibility(View.INVISIBLE);
        }else{
            btngoin.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 处理点击事件
     */
    public void goinClick(View v){
        // Clicks on any page but the last do nothing.
        if (currentIndex==(pics.length-1)){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onDestroy(){
        // The list and references are dropped before the base class finishes destruction.
        views.clear();
        points = null;
        viewPager = null;
        super.onDestroy();
    }
}
