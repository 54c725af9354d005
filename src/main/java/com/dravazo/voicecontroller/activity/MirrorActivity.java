/*
 * Starts and stops screen mirroring through the LelinkCastManager singleton and shows the name of
 * the connected device. The activity registers itself as the manager's state listener. Each
 * callback only sends an empty handler message: 1000 for connected, 1001 for disconnected, 1002
 * for popup dismissed and 1003 for connect error. The matching handler case then updates the
 * button and the device bar. At creation the UI is set from isConnected and isMirroring. onDestroy
 * drops pending messages and detaches this activity from the manager.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.callback.MirrorStateListener;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.dravazo.voicecontroller.utils.StatusBarHelper;

/**
 * Serves as the mirror state listener and as the play callback handed to the device popup and to
 * stopPlay2.
 */
@ParallaxBack
public class MirrorActivity extends BaseActivity implements View.OnClickListener,
        MirrorStateListener, LelinkCastManager.PlayCallback {

    private static final String TAG = MirrorActivity.class.getSimpleName();

    private ImageView backButton;
    private TextView startMirrorButton;
    private RelativeLayout rootView;
    private TextView tvName;
    private RelativeLayout connectDeviceLayout;
    private ImageView arrowTopView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        Log.d(TAG, "onCreate");
        initViews();
        bindListeners();
        refreshMirrorState();
        StatusBarHelper.enableDarkStatusBar(getWindow());
    }

    /**
     * Mirroring counts as on only when the manager reports both connected and mirroring. In that
     * case the button offers to stop and the device bar is requested visible; otherwise the button
     * offers to start and the bar is hidden. This runs once from onCreate, and later changes
     * arrive as handler messages.
     */
    private void refreshMirrorState() {
        setDeviceVisible(LelinkCastManager.getInstance().isConnected() && LelinkCastManager.getInstance().isMirroring());
        if (LelinkCastManager.getInstance().isConnected() && LelinkCastManager.getInstance().isMirroring()) {
            startMirrorButton.setBackgroundResource(R.mipmap.stopmirror_btn_bg);
            startMirrorButton.setText("关闭镜像投屏");
        } else {
            startMirrorButton.setBackgroundResource(R.mipmap.mirror_btn_bg);
            startMirrorButton.setText("开启镜像投屏");
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        startMirrorButton.setOnClickListener(this);
        connectDeviceLayout.setOnClickListener(this);
        // onDestroy removes this registration again.
        LelinkCastManager.getInstance().setCastStateListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.connect_back_name);
        startMirrorButton = (TextView) findViewById(R.id.tv_start_mirror);
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        tvName = (TextView) findViewById(R.id.tv_tv_name);
        connectDeviceLayout = (RelativeLayout) findViewById(R.id.rl_conn_device);
        arrowTopView = (ImageView) findViewById(R.id.arrow_top);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_back_name:
                finish();
                break;
            // The device bar stays hidden while the picker popup is open. Dismissing the popup
            // posts message 1002, which shows the bar again if a device is connected.
            case R.id.rl_conn_device://触发连接弹窗
                setDeviceVisible(false);
                LelinkCastManager.getInstance().showDevicePopupWithCallback(rootView, this, 3, "", this);
                break;
            case R.id.tv_start_mirror:
                // Mirroring on means this click stops it. Otherwise the previous selection is
                // cleared so the user picks a device afresh in the popup.
                if (LelinkCastManager.getInstance().isConnected() && LelinkCastManager.getInstance().isMirroring()) {
                    LelinkCastManager.getInstance().stopPlay2(this);
                } else {
                    LelinkCastManager.getInstance().clearSelectedService();
                    LelinkCastManager.getInstance().showDevicePopupWithCallback(rootView, this, 3, "", this);
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Play results change nothing here; the button and the device bar follow only the state
     * messages.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onQuit() {

    }

    /**
     * Posting to the handler keeps view changes on the handler's thread, whichever thread the
     * caller is on. A visible request takes effect only while connected, and then fills tvName
     * with the selected service's name. Every other case makes the bar INVISIBLE, so it keeps its
     * space in the layout.
     */
    private void setDeviceVisible(final boolean visible){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(visible){
                    if(LelinkCastManager.getInstance().isConnected()){
                        tvName.setText(LelinkCastManager.getInstance().getSelectedService().getName());
                        connectDeviceLayout.setVisibility(View.VISIBLE);
                    }else{
                        connectDeviceLayout.setVisibility(View.INVISIBLE);
                    }
                }else{
                    connectDeviceLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The no-argument constructor in a field initializer binds the handler to the looper of the
     * thread that constructs the activity. Case 1000 also asks the manager to refresh its device
     * list.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    startMirrorButton.setBackgroundResource(R.mipmap.stopmirror_btn_bg);
                    startMirrorButton.setText("关闭镜像投屏");
                    LelinkCastManager.getInstance().refreshDeviceList();
                    setDeviceVisible(true);
                    break;
                case 1001://退出镜像
                    startMirrorButton.setBackgroundResource(R.mipmap.mirror_btn_bg);
                    startMirrorButton.setText("开启镜像投屏");
                    setDeviceVisible(false);
                    break;
                case 1002:
                    setDeviceVisible(true);
                    break;
                case 1003:
                    Toast.makeText(MirrorActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onMirrorConnected() {
        handler.sendEmptyMessage(1000);
    }

    @Override
    public void onMirrorDisconnected() {
        handler.sendEmptyMessage(1001);
    }

    @Override
    public void onPopupDismiss() {
        handler.sendEmptyMessage(1002);
    }

    @Override
    public void onConnectError() {
        handler.sendEmptyMessage(1003);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops any pending case from touching the destroyed activity's
        // views.
        if(handler != null){
            handler.removeMessages(1000);
            handler.removeMessages(1001);
            handler.removeMessages(1002);
            handler.removeMessages(1003);
            handler = null;
        }
        //解绑callback
        LelinkCastManager.getInstance().clearCastStateListener();
        // Together with the listener cleared above, this leaves the shared singleton without a
        // reference to this activity.
        LelinkCastManager.getInstance().clearContext();
    }
}
