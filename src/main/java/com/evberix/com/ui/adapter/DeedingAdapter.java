/*
 * Pages a fixed list of fragments, returning the fragment at each position unchanged. Before each
 * page is created, it tries to empty two list fields of the parent adapter by reflection, then
 * lets the parent create the page.
 */
package com.evberix.com.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DeedingAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragmentsList;
    FragmentManager fm;
    public DeedingAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragmentsList=fragments;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

      @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 通过反射清空父类缓存的 mFragments 和 mSavedState 列表
        try {
            // Fields are looked up on the direct superclass of the runtime class, so this reaches
            // the parent adapter only while DeedingAdapter itself is not subclassed. If a lookup
            // fails, the exception is printed and the page is still created. If only the second
            // lookup fails, mFragments has already been cleared.
            Field field =this.getClass().getSuperclass().getDeclaredField("mFragments");
            field.setAccessible(true);
            ArrayList<Fragment> mFragments=(ArrayList<Fragment>) field.get(this);
            mFragments.clear();
            Field assField =this.getClass().getSuperclass().getDeclaredField("mSavedState");
            assField.setAccessible(true);
            ArrayList<Fragment> mSavedState=(ArrayList<Fragment>) assField.get(this);
            mSavedState.clear();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }
}
