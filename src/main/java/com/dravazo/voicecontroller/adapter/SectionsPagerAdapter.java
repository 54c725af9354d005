/*
 * Pages a ViewPager through home channels, building a new PlaceholderFragment for each
 * HomeChannleEntity with the arguments 1 and false. The channel list is held by reference, and the
 * page count is its size, or 0 when it is null. The instantiate, destroy and primary-item
 * overrides only delegate to FragmentStatePagerAdapter.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.entity.HomeChannleEntity;
import com.dravazo.voicecontroller.fragment.PlaceholderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A [FragmentStatePagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private List<HomeChannleEntity> channels;
    private FragmentManager fragmentManager;

    public SectionsPagerAdapter(FragmentManager fm, ArrayList<HomeChannleEntity> channles) {
        super(fm);
        fragmentManager = fm;
        channels = channles;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * getItem calls this each time the pager needs the page, so this adapter never caches a
     * fragment.
     */
    public PlaceholderFragment createFragment(int position) {
        return PlaceholderFragment.newInstance(channels.get(position), 1, false);// 单独的Fragment
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int  getItemPosition(Object object) {
        // POSITION_NONE makes every existing page count as removed on notifyDataSetChanged, so the
        // pager rebuilds all of them from the current list.
        return POSITION_NONE;
    }
}
