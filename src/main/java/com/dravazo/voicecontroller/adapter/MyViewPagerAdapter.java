/*
 * Pages a connection guide in a ViewPager that reports one page. instantiateItem inflates the
 * page, adds it to the pager and fills its dot label, title and image, using the first set of
 * resources for position 0 and the second set for any other position. destroyItem removes the same
 * view. The view fields keep only the page created most recently.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

public class MyViewPagerAdapter extends PagerAdapter {

    private Context context;

    public MyViewPagerAdapter(Context context) {
        this.context = context;
    }

    private View pagerView;
    private TextView dotView;
    private TextView titleView;
    private ImageView imageView;

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough to match
        // a view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Inflated without a parent and then added to the pager by hand below.
        pagerView = LayoutInflater.from(context).inflate(R.layout.adapter_myviewpager, null);
        dotView = (TextView) pagerView.findViewById(R.id.pager_dot);
        titleView = (TextView) pagerView.findViewById(R.id.pager_titile);
        imageView = (ImageView) pagerView.findViewById(R.id.pager_iv);
        ((ViewPager) container).addView(pagerView);

        dotView.setText(position == 0 ? "1" : "2");
        dotView.setBackgroundResource(position == 0 ? R.mipmap.connect_dot1 : R.mipmap.connect_dot2);
        titleView.setText(position == 0 ? context.getResources().getString(R.string.connect_viewpager1) : context.getResources().getString(R.string.connect_viewpager2));
        imageView.setBackgroundResource(position == 0 ? R.mipmap.connect_message1 : R.mipmap.connect_message2);
        return pagerView;
    }
}
