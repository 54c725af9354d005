/*
 * Stand-in for MZBannerView (com.zhouwei.mzbanner, not served): a banner built on the support
 * ViewPager. Each page's view comes from a holder that the holder creator makes; the banner can
 * loop, turns pages by itself every delayed time once started, and shows dots and/or a
 * "page/count" label for the current page.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView extends RelativeLayout {
    /** With looping on, the pager holds this many rounds of the pages and starts in the middle. */
    private static final int LOOP_ROUNDS = 300;

    protected final ViewPager viewPager;
    protected final LinearLayout indicatorContainer;
    private final TextView numView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerAdapter adapter = new BannerAdapter();

    private List<?> pages = new ArrayList<>();
    private MZHolderCreator creator;
    private boolean canLoop = true;
    private boolean indicatorVisible = true;
    private boolean numVisible;
    private int delayedTime = 3000;
    private boolean playing;
    private boolean released;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || adapter.getCount() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                viewPager.setCurrentItem(startItem(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only goes to RelativeLayout. The library reads its own banner attributes
     * here, such as looping, the MZ mode and indicator placement, but this stub always starts from
     * the field defaults above.
     */
    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        int pad = dp(8);
        indicatorContainer.setPadding(pad, pad, pad, pad);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(indicatorContainer, indicatorParams);

        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        numView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        numView.setPadding(dp(6), dp(2), dp(6), dp(2));
        numView.setVisibility(GONE);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numParams.addRule(ALIGN_PARENT_BOTTOM);
        numParams.addRule(ALIGN_PARENT_RIGHT);
        numParams.setMargins(0, 0, dp(8), dp(8));
        addView(numView, numParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position);
            }
        });
    }

    /** Shows these pages, each made by a holder from the creator; the first page is current. */
    public void setPages(List<?> pages, MZHolderCreator creator) {
        this.pages = pages != null ? pages : new ArrayList<>();
        this.creator = creator;
        released = false;
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startItem(), false);
        buildIndicator();
        showCurrent(viewPager.getCurrentItem());
    }

    /** Starts turning the pages every delayed time; only a looping banner of two or more pages turns. */
    public void start() {
        handler.removeCallbacks(turnPage);
        playing = canLoop && !released && pages.size() > 1 && creator != null;
        if (playing) {
            handler.postDelayed(turnPage, delayedTime);
        }
    }

    /** Stops turning the pages until start is called again. */
    public void pause() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    /** Builds the page views again for the current pages, keeping the current page. */
    public void refresh() {
        int current = realPosition(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
        if (!pages.isEmpty()) {
            viewPager.setCurrentItem(startItem() + current, false);
        }
    }

    /** Stops the banner for good (the screen is going away); only new pages start it again. */
    public void release() {
        pause();
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicatorContainer.setVisibility(visible && !pages.isEmpty() ? VISIBLE : GONE);
    }

    /** Shows or hides the "page/count" label. */
    public void setNumCurPageVisible(boolean visible) {
        numVisible = visible;
        numView.setVisibility(visible && !pages.isEmpty() ? VISIBLE : GONE);
    }

    /** Turns looping on or off, keeping the current page. */
    public void setIsCanLoop(boolean canLoop) {
        if (this.canLoop == canLoop) {
            return;
        }
        int current = realPosition(viewPager.getCurrentItem());
        this.canLoop = canLoop;
        if (!canLoop) {
            pause();
        }
        adapter.notifyDataSetChanged();
        if (!pages.isEmpty()) {
            viewPager.setCurrentItem(startItem() + current, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The user's own swipe holds the auto-play, which picks up again on release.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && playing) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, delayedTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, delayedTime);
        }
    }

    /** Called with each page view made, with the page's position in the list. */
    protected void onPageViewCreated(View view, int position) {
    }

    private boolean looping() {
        return canLoop && pages.size() > 1;
    }

    private int startItem() {
        if (!looping()) {
            return 0;
        }
        int middle = pages.size() * LOOP_ROUNDS / 2;
        return middle - middle % pages.size();
    }

    private int realPosition(int item) {
        return pages.isEmpty() ? 0 : item % pages.size();
    }

    private void buildIndicator() {
        indicatorContainer.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(dp(3), 0, dp(3), 0);
            indicatorContainer.addView(dot, params);
        }
        indicatorContainer.setVisibility(indicatorVisible && !pages.isEmpty() ? VISIBLE : GONE);
        numView.setVisibility(numVisible && !pages.isEmpty() ? VISIBLE : GONE);
    }

    private void showCurrent(int item) {
        if (pages.isEmpty()) {
            return;
        }
        int current = realPosition(item);
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            // The dots are plain ovals here: white for the current page and half-white for the
            // others. The library lets the app give its own dot drawables with setIndicatorRes,
            // which this stub does not offer.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
            indicatorContainer.getChildAt(i).setBackground(shape);
        }
        numView.setText((current + 1) + "/" + pages.size());
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (creator == null || pages.isEmpty()) {
                return 0;
            }
            return looping() ? pages.size() * LOOP_ROUNDS : pages.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int item) {
            int position = realPosition(item);
            MZViewHolder holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            onPageViewCreated(view, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int item, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
