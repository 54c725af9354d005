/*
 * Pages through a caller-supplied list of views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, which isViewFromObject checks by
 * identity.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.voicecontroller.view.NormalGridView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private static final String TAG = ViewPagerAdapter.class.getSimpleName();

    public ViewPagerAdapter() {

    }

    public void setViews(List<View> views){
        // Replaces the whole page list and refreshes the pager. A null list gives zero pages.
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i(TAG,"destroyItem:"+object);
        // Every page view must be a NormalGridView, because it is released through that type
        // before it is removed.
        View view = (View) object;
        ((NormalGridView)view).release();
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
