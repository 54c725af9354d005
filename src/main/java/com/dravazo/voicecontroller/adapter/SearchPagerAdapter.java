/*
 * Pages a ViewPager through search categories, building a fresh SearchFragment for each
 * SearchClassEntity. Each fragment gets the keyword fixed at construction and a third argument of
 * 0. The page count follows the list, or is 0 when the list is null. The instantiate, destroy and
 * primary-item overrides only delegate to FragmentStatePagerAdapter.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.entity.SearchClassEntity;
import com.dravazo.voicecontroller.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private List<SearchClassEntity> entities;
    private FragmentManager fragmentManager;
    private String keyword;

    public SearchPagerAdapter(FragmentManager fm, String keyword, ArrayList<SearchClassEntity> entities) {
        super(fm);
        fragmentManager = fm;
        this.keyword = keyword;
        this.entities = entities;
    }

    @Override
    public Fragment getItem(int position) {
        return SearchFragment.newInstance(entities.get(position),keyword,0);// 单独的Fragment
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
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
        // Returning POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}
