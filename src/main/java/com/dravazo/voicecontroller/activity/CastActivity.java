/*
 * Lists nearby cast receivers and connects the chosen one to play a URL passed in by the caller,
 * then returns an "isCase" result. onCreate reads the views, starts discovery on a background task
 * and registers itself with LelinkCastManager. Each discovery result is posted back to the UI
 * thread to fill the RecyclerView. Tapping a row spins that row's loading icon and asks the
 * manager to connect. onSuccess or onQuit set resultCode to 2 or 1, stop the spinner and finish;
 * leaving by back instead returns whatever resultCode holds, -1 by default.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.DeviceConnectAdater;
import com.dravazo.voicecontroller.callback.ItemClickListener;
import com.dravazo.voicecontroller.http.IOTask;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.http.UITask;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.dravazo.voicecontroller.utils.StatusBarHelper;
import com.dravazo.voicecontroller.view.recyclerview.WrapContentLinearLayoutManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

@ParallaxBack
public class CastActivity extends BaseActivity implements View.OnClickListener, LelinkCastManager.PlayCallback, LelinkCastManager.ChoiceCallback {
    private static final String TAG = CastActivity.class.getSimpleName();
    private ImageView backButton;
    private RecyclerView deviceList;
    private RelativeLayout rootView;
    private ImageView loadingView;
    private RotateAnimation loadingAnimation;
    /**
     * URL read from the launching intent's "currentUrl" extra and handed to every connect request;
     * it is null if the extra is absent.
     */
    private String currentUrl;
    /**
     * Value returned under "isCase": -1 until onSuccess sets 2 or onQuit sets 1.
     */
    private int resultCode = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast);
        Log.d(TAG, "onCreate");
        resultCode = -1;
        // initViews must run before loadDevices, which starts the spinner on loadingView and later
        // touches deviceList.
        initViews();
        loadDevices();
        bindListeners();
        StatusBarHelper.enableDarkStatusBar(getWindow());
    }

    private void loadDevices() {
        currentUrl = "";
        currentUrl = getIntent().getStringExtra("currentUrl");
        // Nothing in the discovery callback stops this spinner; only the cancel in onSuccess or
        // onQuit does.
        showLoading(loadingView);
        Log.d(TAG, "init  == ");
        // Discovery is started from an IO task, and each result is re-posted as a UI task before
        // any view is touched.
        RxjavaUtil.postIoTask(new IOTask<Object>("") {
            @Override
            public void run() {
                LelinkCastManager.getInstance().startDiscovery(new LelinkCastManager.DiscoveryCallback() {
                    @Override
                    public void onDevicesFound(final List<LelinkServiceInfo> result) {
                        RxjavaUtil.postCommonTask(new UITask<Object>("") {
                            DeviceConnectAdater adapter = null;

                            @Override
                            public void doInUIThread() {
                                Log.d(TAG, "doInUIThread  == " + result);
                                // A null or empty result leaves the list as it was, so devices
                                // from an earlier callback stay visible.
                                if (null != result && result.size() > 0) {
                                    Log.d(TAG, "onCastDeviceServiceAvailable_result == " + result);
                                    ViewGroup.LayoutParams layoutParams = deviceList.getLayoutParams();
                                    // The cast requires the RecyclerView's parent to be a
                                    // RelativeLayout; the height is changed on the existing params
                                    // object so the list sizes to its rows.
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    if (null == adapter) {
                                        adapter = new DeviceConnectAdater(getApplicationContext());
                                        adapter.setOnItemClickListener(new ItemClickListener() {
                                            @Override
                                            public void OnItemClick(View view, int index) {
                                                View loadingView = view.findViewById(R.id.iv_search_loading);
                                                showLoading(loadingView);
                                                // The device is taken from the tapped row's tag, so
                                                // the adapter must store a LelinkServiceInfo there;
                                                // this activity is passed as the callback.
                                                LelinkCastManager.getInstance().connectDevice(currentUrl,(LelinkServiceInfo) view.getTag(), 1,CastActivity.this);
                                            }
                                        });
                                        adapter.setDevices(result);
                                        deviceList.setAdapter(adapter);
                                    } else {
                                        adapter.setDevices(result);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, 0);
                    }
                });
            }
        }, 0);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        // Registers this activity with the manager as its choice callback.
        LelinkCastManager.getInstance().setChoiceCallback(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.connect_back_name);
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        loadingView = (ImageView) findViewById(R.id.iv_search_loading);
        deviceList = (RecyclerView) findViewById(R.id.recy_device_connect);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        deviceList.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_back_name:
                Log.d(TAG, "onClick 11");
                Intent intent = new Intent();
                // Returns the current resultCode, which is still -1 unless onSuccess or onQuit
                // already set it.
                intent.putExtra("isCase", resultCode);
                setResult(RESULT_OK, intent);
                CastActivity.this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed 11");
        Intent intent = new Intent();
        intent.putExtra("isCase", resultCode);
        setResult(RESULT_OK, intent);
        // The result is set before the back press finishes the screen.
        super.onBackPressed();
        CastActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the discovery started in loadDevices once the screen is destroyed.
        LelinkCastManager.getInstance().stopDiscovery();

    }

    @Override
    public void onCancle() {
        Log.d(TAG, "onCancle 11");
    }

    @Override
    public void onCast() {
        Log.d(TAG, "onCast 11");
    }

    private void showLoading(View loadingView) {
        // Built once and reused for every view passed in, including each row's icon, so onSuccess
        // and onQuit cancel it through this single field.
        if (null == loadingAnimation) {
            // One full turn about the view's centre every 1000 ms at constant speed. A repeat
            // count of -1 keeps it spinning until cancelled, and fill-after holds the last frame.
            loadingAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            loadingAnimation.setInterpolator(interpolator);
            loadingAnimation.setDuration(1000);
            loadingAnimation.setRepeatCount(-1);
            loadingAnimation.setFillAfter(true);
        }
        loadingView.startAnimation(loadingAnimation);
    }

    @Override
    public void onSuccess() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        Log.d(TAG, "onResultDate 11");
        // 2 marks the onSuccess path; the result is set before finish so it is returned to the
        // caller.
        resultCode = 2;
        Intent intent = new Intent();
        intent.putExtra("isCase", resultCode);
        setResult(RESULT_OK, intent);
        CastActivity.this.finish();
    }

    @Override
    public void onQuit() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        Log.d(TAG, "onResultDate 22");
        // 1 marks the onQuit path; otherwise the steps match onSuccess.
        resultCode = 1;
        Intent intent = new Intent();
        intent.putExtra("isCase", resultCode);
        setResult(RESULT_OK, intent);
        CastActivity.this.finish();
    }
}
