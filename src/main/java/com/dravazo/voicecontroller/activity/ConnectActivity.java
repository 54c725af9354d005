/*
 * Shows a two-page ViewPager with a matching row of dot indicators and the name of the current
 * Wi-Fi network. ButterKnife binds the annotated views and click handlers, then initView builds
 * the adapter, the dots and the network label. PageChangeListener keeps currentItem and the
 * highlighted dot in step with the selected page.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.MyViewPagerAdapter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;

@ParallaxBack
public class ConnectActivity extends BaseDetailActivity {
    @BindView(R.id.connect_scan)
    TextView tvScan;
    @BindView(R.id.connect_net)
    TextView tvNet;

    @BindView(R.id.connect_viewpager)
    ViewPager viewPager;
    @BindView(R.id.connect_pointgroup)
    LinearLayout dotLayout;
    @BindView(R.id.connect_layout_back)
    RelativeLayout layoutBack;
    /**
     * Index of the page last selected, and the page shown when initView runs.
     */
    public int currentItem = 0;
    public MyViewPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect);
        // Must run after setContentView and before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        adapter = new MyViewPagerAdapter(this);
        viewPager.setAdapter(adapter);
        rotViewPagerLayout();
        viewPager.setCurrentItem(currentItem);
        tvNet.setText(getWifiName());
    }

    @OnClick(R.id.connect_scan)
    public void voiceSettings() {
    }

    @OnClick(R.id.connect_layout_back)
    public void remountBack() {
        finish();
    }

    /**
     * 点控件加载
     */
    public void rotViewPagerLayout() {
        // Clears any earlier dots so that calling this again does not add a second set.
        if (dotLayout != null && dotLayout.getChildCount() > 0) {
            dotLayout.removeAllViews();
        }
        // Two dots, one per page. Their ids 0 and 1 are how later code finds them with
        // findViewById.
        for (int i = 0; i < 2; i++) {
            ImageView dotImage = new ImageView(this);
            dotImage.setId(i);
            dotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int w = (int) getResources().getDimension(R.dimen.connect_dot_w);
            int h = (int) getResources().getDimension(R.dimen.connect_dot_h);
            // Both sides use the width dimension, so each dot is a w by w square; the height
            // dimension is used only as padding on all four sides.
            AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(w, w);
            dotImage.setLayoutParams(layoutParams);
            dotImage.setPadding(h, h, h, h);
            dotImage.setImageDrawable(getResources().getDrawable(R.mipmap.connect_dot_h));
            dotLayout.addView(dotImage);
        }
        // Dot 0 starts highlighted, matching currentItem 0.
        if (dotLayout.getChildCount() > 0) {
            ImageView imageView = (ImageView) dotLayout.findViewById(0);
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.connect_dot_f));
        }
        // Keeps up to two pages on either side alive, so both pages stay built.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Holds the activity through a weak reference so the pager's listener does not keep it alive;
     * every callback checks the reference first.
     */
    public static class PageChangeListener implements ViewPager.OnPageChangeListener {
        public WeakReference<ConnectActivity> activityRef;

        public PageChangeListener(ConnectActivity activity) {
            activityRef = new WeakReference<ConnectActivity>(activity);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            ConnectActivity activity = activityRef.get();
            if (activity != null) {
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            ConnectActivity activity = activityRef.get();
            if (activity != null) {
                activity.currentItem = arg0;

                // 相应的更新Point标记
                for (int i = 0; i < activity.dotLayout.getChildCount(); i++) {
                    // The modulo maps any page index onto a dot. With 2 dots, page 1 highlights
                    // dot 1 and dims dot 0, and a page 2 would wrap round to dot 0.
                    if (i == (arg0 % activity.dotLayout.getChildCount())) {
                        ImageView imageView = (ImageView) activity.dotLayout.findViewById(i);
                        imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.connect_dot_f));
                    } else {
                        ImageView imageView = (ImageView) activity.dotLayout.findViewById(i);
                        imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.connect_dot_h));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public String getWifiName() {
        WifiManager wifiMgr = (WifiManager) VoiceControllerApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        LogUtils.debug("wifi信息：" + wifiInfo.toString());
        LogUtils.debug("wifi名称：" + wifiInfo.getSSID());
        // Fills the connect_net format string with the SSID, or with the fixed text 非wifi状态 when
        // StringUtils.isUnknownSsid rejects it. Any quotes that getSSID puts around the name are
        // not stripped here.
        return String.format(getResources().getString(R.string.connect_net), StringUtils.isUnknownSsid(wifiInfo.getSSID()) ? "非wifi状态" : wifiInfo.getSSID());
    }
}
