/*
 * Builds one pager page for each motion code in the array, with a title and a frame animation that
 * is already running. The constructor keeps its own copy of the codes. instantiateItem attaches
 * the inflated view to the container and returns that same view as the page key. isViewFromObject
 * then matches pages by identity, and destroyItem detaches them.
 */
package com.evrozo.liveness.motion.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.sample.common.R;

import java.util.Arrays;

/**
 * Pages showing the title and animated image of each motion.
 */
public class MotionPagerAdapter extends PagerAdapter {

    /**
     * Motion codes in page order, so position n shows mMotions[n].
     */
    private int[] mMotions;

    public MotionPagerAdapter(int[] motions) {
        // Later writes to the caller's array do not change the pages, and the argument must be
        // non-null.
        mMotions = Arrays.copyOf(motions, motions.length);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key here is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        // Inflated without a parent; addView attaches it below.
        View view = View.inflate(context, R.layout.common_view_motion, null);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        ImageView imgaeView = (ImageView) view.findViewById(R.id.img_image);

        // motion types: 0 blink, 1 mouth, 2 yaw, 3 nod
        switch (mMotions[position]) {
            case 0:
                title.setText(context.getString(R.string.common_blink));
                imgaeView.setImageResource(R.drawable.common_img_blink);
                break;
            case 1:
                title.setText(context.getString(R.string.common_mouth));
                imgaeView.setImageResource(R.drawable.common_img_mouth);
                break;
            case 2:
                title.setText(context.getString(R.string.common_yaw));
                imgaeView.setImageResource(R.drawable.common_img_yaw);
                break;
            case 3:
                title.setText(context.getString(R.string.common_nod));
                imgaeView.setImageResource(R.drawable.common_img_nod);
                break;
            default:

        }
        // The cast requires the drawable set above to be an AnimationDrawable, and starting it
        // plays the motion image as soon as the page is built.
        AnimationDrawable drawable = (AnimationDrawable) imgaeView.getDrawable();
        drawable.start();

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null array yields zero pages.
        return mMotions == null ? 0 : mMotions.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ? true : false;
    }
}
