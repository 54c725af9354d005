/*
 * Shows a scanning screen that lists devices found on the network and connects the app to the one
 * the user taps. Discovery results reach onDiscovery, connect outcomes reach onConnectSucceed and
 * onConnectFailed, and network changes reach the NetworkListener methods. Each of these either
 * redraws the status directly or posts a numbered message to ConnectHandler. The handler refreshes
 * the title and list on every message, then acts on the message code. The IP and name of the last
 * connected device are kept in PreferenceStore and copied into deviceDTO, which marks the
 * connected row. A successful connect returns that device to the caller with result code 999 and
 * closes the screen.
 */
package com.dravazo.voicecontroller.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.roocore.discovery.Device;
import com.baidu.roocore.discovery.DiscoveryHelper;
import com.baidu.roocore.imp.ControllerManager;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.netty.NettyUtil;
import com.dravazo.voicecontroller.activity.netty.OnChannelConnectCallback;
import com.dravazo.voicecontroller.adapter.DeviceListAdapter;
import com.dravazo.voicecontroller.callback.NetworkListener;
import com.dravazo.voicecontroller.callback.NetworkListenerRegistry;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.DomyDevice;
import com.dravazo.voicecontroller.holder.StringPairHolder;
import com.dravazo.voicecontroller.utils.GpsUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.TraceLog;
import com.dravazo.voicecontroller.utils.WeakHandler;
import com.dravazo.voicecontroller.view.DiffuseConnectView;
import com.dravazo.voicecontroller.voice.DeviceConnector;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ParallaxBack
public class ConnectListActivity extends BaseDetailActivity implements DiscoveryHelper.ICallback, OnChannelConnectCallback, NetworkListener {

    private static String TAG = ConnectListActivity.class.getSimpleName();

    @BindView(R.id.diffuseView)
    DiffuseConnectView mDiffuseView;

    @BindView(R.id.connect_net)
    TextView tvNet;

    @BindView(R.id.connect_device)
    TextView tvDevice;

    @BindView(R.id.connect_line3)
    TextView tvLine3;

    @BindView(R.id.connect_title)
    TextView tvTitle;

    @BindView(R.id.connect_bg)
    ImageView tvBg;

    @BindView(R.id.connect_message)
    TextView tvWifi;

    @BindView(R.id.connect_listview)
    ListView listView;

    @BindView(R.id.connect_back_name)
    TextView layoutBack;

    @BindView(R.id.connect_layout)
    LinearLayout layoutBg;

    /**
     * Rotation animator made by startAnim; onDiscovery and onDestroy end and cancel it whenever it
     * is non-null.
     */
    ObjectAnimator anim1;

    /**
     * Row the user last tapped; after a successful connect its IP and name replace the stored
     * device.
     */
    Device selectedDevice;

    /**
     * 处理连接请求
     */
    private ConnectHandler connectHandler;
    public int currentItem = 0;

    //设备列表
    private List<Device> deviceList = new ArrayList<Device>();

    private DeviceListAdapter deviceAdapter;

    //是否处于连接状态
    private boolean isConnect = false;

    /**
     * True once message 4 has put the box image in the diffuse view's core, so repeated taps set
     * it only once; netConnect sets it back to false each time it picks an image.
     */
    private boolean isCoreBoxShown = false;

    //连接好的设备
    private DomyDevice deviceDTO;

    //从那里跳转过来，主要用于back文案修改
    private String from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectlist);
        from = getIntent().getStringExtra("from");
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .start();
        // Every listener registered here, and the Netty callback added below, is removed again in
        // onDestroy.
        NetworkListenerRegistry.addListener(this);
        // Binding must come before initView and updateBackText, because both write to the bound
        // views.
        ButterKnife.bind(this);
        DeviceConnector.init(ConnectListActivity.this);
        NettyUtil.getInstance().addConnectCallback(this);
        initView();
        updateBackText();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        from = getIntent().getStringExtra("from");
        updateBackText();
    }

    private void updateBackText() {
        // Any non-empty from value switches the back label to 返回; with no extra, the layout's own
        // label stays.
        if (!TextUtils.isEmpty(from) || "home_tab".equals(from)) {
            layoutBack.setText("返回");
        }
    }

    public void initView() {
        // Created first because onDiscovery, the connect callbacks and row clicks all post to this
        // handler.
        connectHandler = new ConnectHandler(this);
        deviceList = new ArrayList<Device>();
        tvDevice.setText(getResources().getString(R.string.connect_device_loading));
        tvDevice.setVisibility(View.GONE);
        tvLine3.setVisibility(View.GONE);
        deviceAdapter = new DeviceListAdapter(ConnectListActivity.this);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        // deviceDTO is rebuilt only when neither stored value counts as null to
        // StringUtils.isNullString. Otherwise it stays null, and no row is shown as connected
        // until a connect succeeds.
        if (!StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceIp")) &&
                !StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceName"))) {
            Log.i(TAG, "DEVICE_IP:" + PreferenceStore.getDefault().getString("deviceIp"));
            if (deviceDTO == null) {
                deviceDTO = new DomyDevice();
            }
            deviceDTO.setDeviceIp(PreferenceStore.getDefault().getString("deviceIp"));
            deviceDTO.setDeviceName(PreferenceStore.getDefault().getString("deviceName"));
        }
        // Order matters: netConnect decides whether the diffuse view is visible, and startDiffuse
        // only starts it when it is.
        netConnect();
        startDiffuse();
    }

    /**
     * 判断App是否连接， 即可能连接某个盒子
     */
    private boolean isNettyConnected() {
        return NettyUtil.getInstance().isConnected();
    }

    public void netConnect() {
        Log.i(TAG, "netConnect");
        tvNet.setText(StringUtils.getWifiDescription(ConnectListActivity.this));
        layoutBg.setBackgroundResource(R.mipmap.bg);
        tvTitle.setText(getResources().getString(R.string.connect_title));
        // Four outcomes: connected with network shows the stored device name and the box image.
        // Not connected with network shows the loading image. With no network, either case falls
        // through to the no-network error state.
        if (isNettyConnected()) {
            TraceLog.log((Object) "== SPUtils DEVICE_NAME");
            tvTitle.setText(PreferenceStore.getDefault().getString("deviceName"));
            if (!StringUtils.isUnknownWifi()) {
                //可以联网
                netWifi();
                mDiffuseView.setCoreImage(R.mipmap.connect_box);
                isCoreBoxShown = false;
            } else {
                showNoNetState();
            }
        } else {
            if (!StringUtils.isUnknownWifi()) {
                //可以联网
                netWifi();
                mDiffuseView.setCoreImage(R.mipmap.connect_loading);
                isCoreBoxShown = false;
            } else {
                showNoNetState();
            }
        }
        // Runs after the network branch, so a disabled GPS replaces the network text and error
        // image even when Wi-Fi is available.
        if (!GpsUtils.isGpsEnabled(ConnectListActivity.this)) {
            tvNet.setText(String.format(getResources().getString(R.string.connect_net), getResources().getString(R.string.to_open_gps)));
            showNoGpsState();
            GpsUtils.setGpsEnabled(ConnectListActivity.this, false);
        }
    }

    public void startDiffuse() {
        // A hidden diffuse view, as in the error state, is never started.
        if (mDiffuseView.getVisibility() == View.VISIBLE) {
            mDiffuseView.start();
        }
    }

    public void stopDiffuse() {
        // Acts only on a GONE view; showErrorState hides the view before calling this, which is
        // what makes the stop take effect.
        if (mDiffuseView.getVisibility() == View.GONE) {
            mDiffuseView.stop();
        }
    }

    public void netWifi() {
        tvBg.setVisibility(View.GONE);
        mDiffuseView.setVisibility(View.VISIBLE);
        tvWifi.setText(getResources().getString(R.string.connect_viewpager1));
    }

    private void showNoNetState() {
        showErrorState(0);
    }

    private void showNoGpsState() {
        showErrorState(1);
    }

    /**
     * type 0 selects the no-network message, and any other value selects the no-GPS message; both
     * share the same image and background.
     */
    private void showErrorState(int type) {
        tvBg.setVisibility(View.VISIBLE);
        mDiffuseView.setVisibility(View.GONE);
        stopDiffuse();
        tvBg.setBackgroundResource(R.mipmap.connect_not_net);
        tvWifi.setText(getResources().getString(type == 0 ? R.string.connect_net_no : R.string.connect_net_no_gps));
        layoutBg.setBackgroundResource(R.mipmap.connect_not_bg);
    }

    public void startAnim() {
        // Spins tvBg from 0 to 360 degrees every 5000 ms with no end until anim1 is ended or
        // cancelled.
        anim1 = ObjectAnimator.ofFloat(tvBg, "rotation", 0.0F, 360.0F);
        anim1.setDuration(5000);
        //匀速旋转
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        anim1.start();
    }

    @Override
    public void onNetWifi() {
        if (!mDiffuseView.isRunning()) {
            mDiffuseView.start();
        }
        // Both network callbacks set this flag to true, and both connect outcomes set it to false.
        VoiceControllerApplication.setIsAuIsconnect(true);
        netConnect();
    }

    @Override
    public void onNoNetWifi() {
        VoiceControllerApplication.setIsAuIsconnect(true);
        netConnect();
        // The list is emptied with blank name and IP, so no row stays marked as connected while
        // the network is down.
        deviceAdapter.setDevices(new ArrayList<Device>(), "", "");
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetConnect() {

    }

    @Override
    public void onNetConnectLost() {
    }

    /**
     * Runs on the handler's thread. It holds its activity through WeakHandler, so a destroyed
     * activity makes every message a no-op.
     */
    public static class ConnectHandler extends WeakHandler<ConnectListActivity> {

        public ConnectHandler(ConnectListActivity owner) {
            super(owner);
        }

        @Override
        protected void handleMessage(Message msg, int id) {
            ConnectListActivity activity = getOwner();
            if (activity == null)
                return;
            // A non-empty msg.obj, such as 连接成功 or 连接失败, is shown as a toast before any other
            // handling.
            if (!StringUtils.isNullString((String) msg.obj)) {
                ToastUtils.getInstance().show((String) msg.obj);
            }

            TraceLog.log("obj==" + msg.obj);
            TraceLog.log("what==" + msg.what);
            TraceLog.log("AudioUtil.isConnect()==" + activity.isNettyConnected());
            if (activity.deviceList != null)
                TraceLog.log("activity.list==" + activity.deviceList.size());
            // This refresh runs for every message. Code 5 from onDiscovery has no case in the
            // switch, so for that code the refresh is all that happens.
            if (activity.isNettyConnected() && activity.deviceDTO != null) {
                activity.tvTitle.setText(activity.deviceDTO.getDeviceName());
                activity.deviceAdapter.setDevices(activity.deviceList, activity.deviceDTO.getDeviceName(), activity.deviceDTO.getDeviceIp());
            } else {
                activity.tvTitle.setText(activity.getResources().getString(R.string.connect_title));
                activity.deviceAdapter.setDevices(activity.deviceList, "", "");
            }
            activity.deviceAdapter.notifyDataSetChanged();

            switch (msg.what) {
                case 1:
                    TraceLog.log((Object) "1==");
                    //连接成功
                    activity.isConnect = false;
                    // The screen closes only when obj is exactly 连接成功, as onConnectSucceed sends.
                    // The empty message 1 from onConnectFailed has a null obj, so it only clears
                    // isConnect.
                    if (!StringUtils.isNullString((String) msg.obj) && ((String) msg.obj).equals("连接成功")) {
                        // If no row was tapped, the device restored from PreferenceStore in
                        // initView is the one reported and returned.
                        if (activity.selectedDevice != null) {
                            if (activity.deviceDTO == null)
                                activity.deviceDTO = new DomyDevice();
                            activity.deviceDTO.setDeviceIp(activity.selectedDevice.getIp());
                            activity.deviceDTO.setDeviceName(activity.selectedDevice.getName());

                            PreferenceStore.getDefault().putString("deviceIp", activity.selectedDevice.getIp());
                            PreferenceStore.getDefault().putString("deviceName", activity.selectedDevice.getName());
                        }
                        EventBus.getDefault().post(new StringPairHolder(activity.deviceDTO.getDeviceIp(), activity.deviceDTO.getDeviceName()));

                        NetworkListenerRegistry.dispatchNetConnect();
                        activity.mDiffuseView.stop();
                        Intent intent = new Intent();
                        intent.putExtra("device", activity.deviceDTO);
                        // The caller receives the connected device under the extra "device" with
                        // result code 999.
                        activity.setResult(999, intent);
                        activity.finish();
                    }
                    break;
                case 2:
                    //连接失败
                    TraceLog.log((Object) "2==");
                    // On failure the animation stops and the screen closes without setting a
                    // result here.
                    activity.isConnect = false;
                    activity.mDiffuseView.stop();
                    activity.finish();
                    break;
                case 3:
                    //断开连接
                    TraceLog.log((Object) "3==");
                    // A lost connection restarts discovery and puts the loading image back into a
                    // running diffuse view, returning the screen to its scanning look.
                    activity.isConnect = false;
                    NetworkListenerRegistry.dispatchNetConnectLost();
                    DeviceConnector.init(activity);
                    DeviceConnector.startDiscovery(activity);
                    activity.mDiffuseView.stop();
                    activity.mDiffuseView.setCoreImage(R.mipmap.connect_loading);
                    if (!activity.mDiffuseView.isRunning()) {
                        activity.mDiffuseView.start();
                    }
                    break;
                case 4:
                    TraceLog.log((Object) "4==");
                    //开始连接
                    if (!activity.isCoreBoxShown) {
                        activity.mDiffuseView.setCoreImage(R.mipmap.connect_box);
                        activity.isCoreBoxShown = true;
                    }
                    TraceLog.log("点击isDiffuse             =" + !activity.mDiffuseView.isRunning());
                    if (!activity.mDiffuseView.isRunning()) {
                        activity.mDiffuseView.start();
                    }
                    // The device is the one stored at tap time, so a list refreshed in between
                    // does not change which box is connected.
                    activity.postTask(new ConnectRunnable(activity, activity.selectedDevice));
                    break;
                case 6:
                    // 每500ms检查一次，直到连接断开
                    if (!activity.isNettyConnected()) {
                        // Dropping pending 6 messages ends the polling loop started by a tap on
                        // the connected row, and the disconnect toast shows once.
                        removeMessages(6);
                        Log.i(TAG, "handleMessage: isActive= false");
                        ToastUtils.showShortToast("连接已断开");
                    } else {
                        Log.i(TAG, "handleMessage: isActive= true");
                        sendEmptyMessageDelayed(6, 500);
                    }
                    break;
            }
        }
    }


    /**
     * 处理连接的指令
     */
    public static class ConnectRunnable implements Runnable {
        /**
         * A weak reference, so a queued connect does not keep a finished activity alive.
         */
        WeakReference<ConnectListActivity> activityRef;
        Device device;

        public ConnectRunnable(ConnectListActivity activity, Device device) {
            this.activityRef = new WeakReference<>(activity);
            this.device = device;
        }

        @Override
        public void run() {
            ConnectListActivity activity = activityRef.get();
            // If the activity has already been collected, no connection is attempted.
            if (activity == null)
                return;
            // 连接
            NettyUtil.getInstance().connectServer(device.getIp(), "2");
            // the roocore link (voice stream) to the same box; it blocks, so it runs here off the main thread
            ControllerManager.instance.connect(device, null);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        TraceLog.log((Object) "--onResume");
        // Discovery runs only between onResume and onPause.
        DeviceConnector.startDiscovery(this);
        // resumeNeedsRefresh is set only in onPause, so the first resume after onCreate skips this
        // redraw that initView already did.
        if (resumeNeedsRefresh) {
            resumeNeedsRefresh = false;
            netConnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeNeedsRefresh = true;
        TraceLog.log((Object) "--onPause");
        DeviceConnector.stopDiscovery();
    }

    boolean resumeNeedsRefresh = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate so callbacks stop reaching a destroyed
        // activity.
        NettyUtil.getInstance().removeConnectCallback(this);
        NetworkListenerRegistry.removeListener(this);
        if (anim1 != null) {
            TraceLog.log((Object) "==anim");
            anim1.end();
            anim1.cancel();
        }
        // Only a visible diffuse view is stopped here; in the error state it was already stopped.
        if (mDiffuseView.getVisibility() == View.VISIBLE) {
            mDiffuseView.stop();
        }
    }

    @Override
    public void onDiscovery(Map<String, Device> map) {
        // An empty result keeps the previous deviceList and posts no refresh.
        if (map.isEmpty()) {
            TraceLog.log((Object) "==map is no");
        } else {
            TraceLog.log((Object) "==map is =");
            // The list is rebuilt from the map's values in the map's iteration order, replacing
            // the old list.
            deviceList = new ArrayList<Device>();
            if (anim1 != null) {
                TraceLog.log((Object) "==anim");
                anim1.end();
                anim1.cancel();
            }
            for (Map.Entry<String, Device> entry : map.entrySet()) {
                TraceLog.log("device=" + entry.getValue().getName() + "==" + entry.getValue().getIp());
                deviceList.add(entry.getValue());
            }
            TraceLog.log("AudioUtil.isConnect()=" + isNettyConnected());
            // Removing a pending 5 before sending collapses a burst of discovery results into a
            // single refresh.
            connectHandler.removeMessages(5);
            connectHandler.sendEmptyMessage(5);
        }
    }

    @OnClick({R.id.connect_back_name})
    public void remountBack() {
        finish();
    }


    @Override
    public void onConnectSucceed() {
        TraceLog.log((Object) "+++++++onConnectSuc");
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "连接成功";
        VoiceControllerApplication.setIsAuIsconnect(false);
        // Clears any pending message 1 so only the newest success is handled.
        connectHandler.removeMessages(msg.what);
        connectHandler.sendMessage(msg);
    }

    @Override
    public void onConnectFailed() {
        TraceLog.log((Object) "+++++++onConnectFailed");
        // This plain message 1 carries no text, so the handler only refreshes the list and clears
        // isConnect; the message 2 below is what closes the screen.
        connectHandler.sendEmptyMessage(1);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = "连接失败";
        VoiceControllerApplication.setIsAuIsconnect(false);
        connectHandler.removeMessages(msg.what);
        connectHandler.sendMessage(msg);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TraceLog.log("点击 position=" + position + ", isConnect=" + isConnect);
            selectedDevice = (Device) deviceAdapter.getItem(position);
            // Tapping the row whose IP matches the connected deviceDTO disconnects instead. Any
            // other row starts a connect through message 4; NettyUtil.connectServer closes the
            // current link first.
            if (isNettyConnected() && deviceDTO != null && deviceDTO.getDeviceIp().equals(selectedDevice.getIp())) {
                // 如果之前是已经连接了
                Log.d(TAG, "onItemClick: disconnect " + selectedDevice.getIp());
                isConnect = false;
                NettyUtil.connectTag = selectedDevice.getIp();
                NettyUtil.getInstance().disconnect(); // 关闭netty连接
                connectHandler.removeMessages(6);
                // Starts the 500 ms check in case 6, which repeats until isNettyConnected turns
                // false.
                connectHandler.sendEmptyMessageDelayed(6, 500);
                return;
            }

            Log.d(TAG, "onItemClick: connecting " + selectedDevice.getIp());
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = "";
            isConnect = true;
            // The position is kept in the message; case 4 connects to selectedDevice.
            msg.arg1 = position;
            connectHandler.removeMessages(msg.what);
            connectHandler.sendMessage(msg);
        }
    };
}
