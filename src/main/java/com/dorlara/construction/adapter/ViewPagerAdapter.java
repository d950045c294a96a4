/*
 * Holds one page per module for a ViewPager: addItem appends a title, icon and Fragment class at
 * the same index, the pager reads pages by position through getCount, getItem and getPageTitle,
 * and setTabIcons copies the icons onto the TabLayout once its tabs exist.
 */
package com.dorlara.construction.adapter;

import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面模块页 Adapter：每个模块一页（标题、图标、Fragment 类），图标由 setTabIcons 设到 TabLayout
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private TabLayout mTabLayout;
    /**
     * mTitles, mIcons and mFragments are parallel lists, so index i in each describes page i;
     * addItem is the only place that grows them, which keeps them the same length.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Integer> mIcons = new ArrayList<>();
    private List<Class<? extends Fragment>> mFragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, TabLayout tabLayout) {
        super(fm);
        mTabLayout = tabLayout;
    }

    /**
     * 增加一个模块页
     */
    public void addItem(String title, @DrawableRes int icon, Class<? extends Fragment> fragmentClass) {
        mTitles.add(title);
        mIcons.add(icon);
        mFragments.add(fragmentClass);
        notifyDataSetChanged();
    }

    /**
     * Call after TabLayout.setupWithViewPager, which creates the tabs.
     */
    public void setTabIcons() {
        for (int i = 0; i < mIcons.size(); i++) {
            mTabLayout.getTabAt(i).setIcon(mIcons.get(i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Creates a fresh instance by reflection, so every Fragment class needs an accessible
            // no-argument constructor; a failure is rethrown unchecked.
            return mFragments.get(position).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        return mTitles.get(position);
    }
}
