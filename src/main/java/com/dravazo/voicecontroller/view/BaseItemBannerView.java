/*
 * Hosts a third-party BannerView inside an auto-scaling relative layout and fills it with five
 * bundled image resources, one page per image. initBanner must run first. It creates the
 * BannerView, attaches it and loads the resource ids into bannerList, and every other method
 * reaches the banner through the bannerView field it sets. startBanner then starts playback, hooks
 * up a click toast and scroll logging, and finally hands bannerList to the banner through
 * setupAdapter. There each page gets a BannerImageHolder that inflates one image item and shows
 * the resource id as its picture.
 */
package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.HomeBannerEntity;
import com.zhouwei.mzbanner.BannerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseItemBannerView extends AutoRelativeLayout {
    public static final String TAG=BaseItemBannerView.class.getName();
    /**
     * Resource ids copied into bannerList by initBanner; their order here is the page order.
     */
    public static final int[] bannerImages = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3,R.mipmap.banner4,R.mipmap.banner5};
    /**
     * Holds Integer resource ids that BannerImageHolder.onBind passes straight to
     * ImageView.setImageResource; it stays empty until initBanner runs.
     */
    List<Integer> bannerList = new ArrayList<>();
    /**
     * Null until initBanner runs; most setters below check for null and silently do nothing before
     * then.
     */
    private BannerView bannerView;
    private Context mContext;

    public BaseItemBannerView(Context context) {
        super(context);
        this.mContext=context;
    }

    public BaseItemBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public void reset(){
        return;
    }
    /**
     * Each call appends the five images again, so calling it twice gives ten pages; the created
     * BannerView is added to this layout.
     */
    public void initBanner(Context context){
        // A fresh BannerView is created on each call and added beside any earlier one, and only
        // the newest is kept in bannerView.
        bannerView=new BannerView(context);
        addView(bannerView);
        for(int i=0;i<bannerImages.length;i++){
            bannerList.add(bannerImages[i]);
        }

    }

    public void bindEntity(HomeBannerEntity entity){
        return;
    }

    /**
     * Banner 循环播放开关
     *
     * @param loop 开关
     */
    public void setIsCanLoop(boolean loop) {
        // Like the other indicator and effect setters, this does nothing until initBanner has
        // created the banner.
        if(bannerView!=null)
        bannerView.setIsCanLoop(loop);
    }

    /**
     * MZ effect
     * @param mz 开关
     */
    public void setIsOpenMZEffect(boolean mz) {
        if(bannerView!=null)
        bannerView.setIsOpenMZEffect(mz);
    }

    /**
     * 中间页覆盖
     * @param middlePage 开关
     */
    public void setIsMiddlePageCover(boolean middlePage) {
        if(bannerView!=null)
        bannerView.setIsMiddlePageCover(middlePage);
    }

    /**
     * 指示器位置设置
     */
    public void setIndicatorAlign(int align){
        if(bannerView!=null)
        bannerView.setIndicatorAlign(align);
    }

    /**
     * Indicator左间距
     */
    public void setIndicatorPaddingLeft(int paddingLeft){
        if(bannerView!=null)
        bannerView.setIndicatorPaddingLeft(paddingLeft);
    }
    /**
     * Indicator右间距
     */
    public void setIndicatorPaddingRight(int paddingLeft){
        if(bannerView!=null)
        bannerView.setIndicatorPaddingRight(paddingLeft);
    }
    /**
     * Indicator顶部间距
     */
    public void setIndicatorPaddingTop(int paddingTop){
        if(bannerView!=null)
        bannerView.setIndicatorPaddingTop(paddingTop);
    }
    /**
     * Indicator底部间距
     */
    public void setIndicatorPaddingBottom(int paddingBottom){
        if(bannerView!=null)
        bannerView.setIndicatorPaddingBottom(paddingBottom);
    }
    /**
     * Indicator是否可见
     */
    public void setIndicatorVisible(boolean visible){
        // Unlike the setters above there is no null check here, so calling this before initBanner
        // throws NullPointerException.
        bannerView.setIndicatorVisible(visible);
    }
    /**
     * Banner切换时间控制
     */
    public void setDelayedTime(int time){
        // Same precondition as setIndicatorVisible: initBanner must have run first, or this throws
        // NullPointerException.
        bannerView.setDelayedTime(time);
    }
    /**
     * Does nothing before initBanner. Afterwards it starts the banner, attaches both listeners and
     * only then sets the pages.
     */
    public  void startBanner(){
        if(bannerView!=null){
            bannerView.start();

            bannerView.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // Uses the context saved by the constructor, not the one passed to initBanner.
                    Toast.makeText(mContext, "click page:" + position, Toast.LENGTH_LONG).show();
                }
            });
            // Both callbacks only log. onPageScrolled fires on every scroll frame, so a single
            // swipe writes many error-level log lines.
            bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Log.e(TAG, "----->addPageChangeLisnter:" + position+"positionOffset:"+positionOffset+"positionOffsetPixels:"+positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    Log.e(TAG, "addPageChangeLisnter:" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // This is the only place in this class that calls setupAdapter, so the pages are set
            // after start() and after the listeners.
            setupAdapter();
        }
    }
    /**
     * 设置适配器
     */
    public void setupAdapter() {
        // No null check, so calling this public method before initBanner throws
        // NullPointerException. The creator builds a new holder each time the banner asks for one,
        // so each page view keeps its own ImageView reference.
        bannerView.setPages(bannerList, new com.zhouwei.mzbanner.holder.MZHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createViewHolder() {
                return new BannerImageHolder();
            }
        });


    }

    public void onSizeSet(int width, int height){
        return ;
    }

    /**
     * Banner类型的viewholder
     */
    public static class BannerImageHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<Integer> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_mz_item, null);
            // Kept so onBind can set the picture without searching the inflated view again.
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }
        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            imageView.setImageResource(data);
        }
    }
}
