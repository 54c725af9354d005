/*
 * Drives a phone-side remote control: button taps become Android key codes sent over a Netty
 * channel, and the press-and-hold voice control records audio whose finished file is uploaded over
 * the same channel. Connection state arrives through several callbacks: Netty connect results,
 * link-death, network changes, EventBus device events and LAN discovery. Most are funneled into
 * MessageHandler messages, which update currentDevice, the saved preferences and the connection
 * icon. autoConnect decides whether to rediscover either the box named by the launching intent
 * (auto-link mode) or the last device saved in PreferenceStore. The connecting flag, set by
 * ReconnectTask and cleared by the success or failure message or on resume, keeps connection
 * attempts from overlapping.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.roocore.discovery.Device;
import com.baidu.roocore.discovery.DiscoveryHelper;
import com.baidu.roocore.imp.ControllerManager;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.netty.KeyCodeSender;
import com.dravazo.voicecontroller.activity.netty.NettyLifeWatcher;
import com.dravazo.voicecontroller.activity.netty.NettyUtil;
import com.dravazo.voicecontroller.activity.netty.OnChannelConnectCallback;
import com.dravazo.voicecontroller.callback.NetworkListener;
import com.dravazo.voicecontroller.callback.NetworkListenerRegistry;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.DomyDevice;
import com.dravazo.voicecontroller.fragment.BaseFragment;
import com.dravazo.voicecontroller.fragment.BaseFragmentActivity;
import com.dravazo.voicecontroller.holder.StringPairHolder;
import com.dravazo.voicecontroller.utils.KeyPressCollector;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.StatisticsReporter;
import com.dravazo.voicecontroller.utils.WeakHandler;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.DiffuseView;
import com.dravazo.voicecontroller.voice.DeviceConnector;
import com.dravazo.voicecontroller.voice.VoiceStreamController;
import com.yanzhenjie.permission.AndPermission;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers itself as the listener for every interface it implements, so the
 * callbacks below come from different sources: view clicks, discovery, link life, channel connect,
 * network changes and voice gestures.
 */
@ParallaxBack
public class RemoteControlFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, DiscoveryHelper.ICallback, NettyLifeWatcher.OnDlnaLifeCallback, OnChannelConnectCallback, NetworkListener, DiffuseView.OnVoiceListener {


    private static final String TAG = "RemoteControlFragment";

    private View rootView;
    /**
     * True only when the host activity's intent carried a non-empty box_ip. It switches
     * autoConnect and onDiscovery to matching that address instead of the saved device, and onStop
     * resets it.
     */
    private boolean autoLinkMode = false;
    /**
     * Comes from the box_ip extra and may be null when the extra is absent. That is harmless
     * because it is only compared while autoLinkMode is true; onStop sets it to an empty string.
     */
    private String boxIp;

    /**
     * Connection icon and entry to the device list; its background switches between connected and
     * connectbg to mirror the channel state.
     */
    ImageView voiceRight;
    /**
     * Press-and-hold voice control; its start, stop and cancel gestures come back through the
     * OnVoiceListener methods below.
     */
    DiffuseView diffuseView;
    ImageView voiceSetting;
    ImageView keyHome;
    ImageView keyUp;
    ImageView keyDown;
    ImageView keyLeft;
    ImageView keyRight;
    ImageView keyOk;
    ImageView keyBack;
    ImageView keyMenu;
    ImageView voiceMinus;
    ImageView voiceMute;
    ImageView voiceAdd;
    /**
     * Overlay shown while recording; setupViews makes it swallow touches.
     */
    ImageView voiceDownBg;
    ImageView voiceDownLoading;
    ImageView voiceDownLoadingRight;
    /**
     * Back control, visible only when the host is RemoteControlFragmentActivity.
     */
    TextView connectBackName;

    /**
     * This class never shows it; the connect-success message dismisses it if it is showing.
     */
    public AlertDialog dialog;
    /**
     * Created in setupViews; connection and discovery callbacks hand their work to it instead of
     * touching views directly.
     */
    public MessageHandler handler;

    /**
     * Device that key and voice commands target. Null means none has been chosen, which makes
     * ensureDeviceConnected open the device list; once it exists, setCurrentDevice mutates this
     * one object in place.
     */
    DomyDevice currentDevice;


    /**
     * Message codes for MessageHandler. Senders usually remove any pending copy of a code before
     * sending it, so a burst of callbacks collapses into one message.
     */
    private final static int MSG_CONNECT_SUCCESS1 = 1;  //连接成功
    private final static int MSG_CONNECT_FAILURE1 = 2;  //连接失败
    private final static int MSG_UPLOAD_SUCCESS1 = 3;
    private final static int MSG_DISCOVERY = 4;         //发现设备
    private final static int MSG_DO_CONNTC_REQUEST = 5;//do connect request
    /**
     * Obtained once at construction and configured in onActivityCreated by initRecorder and
     * setRecordCallback; the voice callbacks use it afterwards.
     */
    final com.zlw.main.recorderlib.RecordManager recorder = com.zlw.main.recorderlib.RecordManager.getInstance();
    /**
     * Microphone-to-roocore stream, made on the first voice press; onDestroy stops its threads.
     */
    private VoiceStreamController voiceStream;

    public static RemoteControlFragment newInstance() {
        return new RemoteControlFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and looks up views; listeners and state are wired in
        // onActivityCreated, once the host activity exists.
        rootView = inflater.inflate(R.layout.activity_home, container, false);
        voiceRight = rootView.findViewById(R.id.voice_right);
        diffuseView = rootView.findViewById(R.id.diffuseView);
        voiceSetting = rootView.findViewById(R.id.voice_setting);
        keyHome = rootView.findViewById(R.id.key_home);
        keyUp = rootView.findViewById(R.id.key_up_dian);
        keyDown = rootView.findViewById(R.id.key_down_dian);
        keyLeft = rootView.findViewById(R.id.key_left_dian);
        keyRight = rootView.findViewById(R.id.key_right_dian);
        keyOk = rootView.findViewById(R.id.key_ok);
        keyBack = rootView.findViewById(R.id.key_back);
        keyMenu = rootView.findViewById(R.id.key_menu);
        voiceMinus = rootView.findViewById(R.id.voice_minus);
        voiceMute = rootView.findViewById(R.id.voice_mute);
        voiceAdd = rootView.findViewById(R.id.voice_add);
        voiceDownBg = rootView.findViewById(R.id.voice_down_bg);
        voiceDownLoading = rootView.findViewById(R.id.voice_down_loading);
        voiceDownLoadingRight = rootView.findViewById(R.id.voice_down_loading_right);
        connectBackName = rootView.findViewById(R.id.connect_back_name);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log((Object) "测试==onCreate");
        // The back control is meaningful only when this fragment sits alone in
        // RemoteControlFragmentActivity, so it is hidden in any other host.
        if (getActivity() instanceof RemoteControlFragmentActivity)
            connectBackName.setVisibility(View.VISIBLE);
        else
            connectBackName.setVisibility(View.INVISIBLE);
        // A non-empty box_ip switches this launch into auto-link mode; an absent or empty extra
        // keeps the saved-device behaviour.
        boxIp = getActivity().getIntent().getStringExtra("box_ip");
        if (!TextUtils.isEmpty(boxIp)) {
            Log.i(TAG, "onCreate: boxIP= " + boxIp);
            autoLinkMode = true;
        }


        // Asks for storage, location and microphone permissions; the recording directory and audio
        // capture below need storage and microphone access.
        AndPermission.with(this).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
                , "android.permission.RECORD_AUDIO").start();
        // Network and EventBus registrations last until onDestroy, unlike the Netty callbacks,
        // which are registered only between onResume and onPause.
        NetworkListenerRegistry.addListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // setupViews must run before autoConnect, because it creates the handler that the
        // discovery and connect paths post to.
        setupViews();
        bindClickListeners();
        DeviceConnector.init(getActivity());

        autoConnect("onActivityCreated");
        initRecorder();
        setRecordCallback();
        StatisticsReporter.report();
    }

    public void setupViews() {
        handler = new MessageHandler(this);
        dialog = new AlertDialog.Builder(getActivity()).create();

        diffuseView.setOnVoiceListener(this);

        // Consuming ACTION_DOWN makes the overlay the target of the whole gesture, so taps do not
        // reach the buttons beneath it while it is visible.
        voiceDownBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return motionEvent.getAction() == MotionEvent.ACTION_DOWN;
            }
        });
    }


    /**
     * Both click and long-click go to this fragment. Mute has no long-press handler, and the
     * settings, connection-icon and back controls respond only to a plain tap.
     */
    private void bindClickListeners() {
        keyUp.setOnClickListener(this);
        keyDown.setOnClickListener(this);
        keyLeft.setOnClickListener(this);
        keyRight.setOnClickListener(this);
        keyOk.setOnClickListener(this);
        keyHome.setOnClickListener(this);
        voiceSetting.setOnClickListener(this);
        keyBack.setOnClickListener(this);
        keyMenu.setOnClickListener(this);
        voiceRight.setOnClickListener(this);
        connectBackName.setOnClickListener(this);
        voiceMinus.setOnClickListener(this);
        voiceMute.setOnClickListener(this);
        voiceAdd.setOnClickListener(this);

        keyUp.setOnLongClickListener(this);
        keyDown.setOnLongClickListener(this);
        keyLeft.setOnLongClickListener(this);
        keyRight.setOnLongClickListener(this);
        keyOk.setOnLongClickListener(this);
        keyHome.setOnLongClickListener(this);
        keyBack.setOnLongClickListener(this);
        keyMenu.setOnLongClickListener(this);
        voiceMinus.setOnLongClickListener(this);
        voiceAdd.setOnLongClickListener(this);
    }


    /**
     * The press is handed to KeyPressCollector before the connection check, so presses made with
     * no device chosen are collected too. The key is sent only when ensureDeviceConnected returns
     * true.
     */
    private void sendKeyCode(int keyCode, String content) {
        KeyPressCollector.collect();
        if (ensureDeviceConnected()) {
            KeyCodeSender.getInstance().sendKeyPress(keyCode, content);
        }
    }

    /**
     * A long press goes out through sendKeyRelease, not sendKeyPress, with a description marked
     * Long; it passes the same collector and connection gate as sendKeyCode.
     */
    private void sendLongKeyCode(int keyCode, String content) {
        KeyPressCollector.collect();
        if (ensureDeviceConnected()) {
            KeyCodeSender.getInstance().sendKeyRelease(keyCode, content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Connect results and link-death callbacks are registered only while the fragment is
        // resumed. The icon is brought back in line later by onSupportVisible or autoConnect.
        // A result that arrived while paused was missed, so the in-flight flag is cleared.
        connecting = false;
        NettyUtil.getInstance().addConnectCallback(this);
        NettyLifeWatcher.getInstance().addLifeCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        NettyLifeWatcher.getInstance().removeLifeCallback(this);
        NettyUtil.getInstance().removeConnectCallback(this);
    }

    private boolean isNettyConnected() {
        return NettyUtil.getInstance().isConnected();
    }


    /**
     * Each time the screen becomes visible the icon is refreshed. If the channel is down, one
     * connect request is scheduled 3000 ms later, replacing any that is pending, and it then runs
     * autoConnect.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            Log.d(TAG, "onSupportVisible: active= " + isNettyConnected());
            if (isNettyConnected())
                voiceRight.setBackgroundResource(R.mipmap.connected);
            else {
                voiceRight.setBackgroundResource(R.mipmap.connectbg);
                handler.removeMessages(MSG_DO_CONNTC_REQUEST);
                handler.sendEmptyMessageDelayed(MSG_DO_CONNTC_REQUEST, 3000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Log.d(TAG, "onSupportInvisible: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkListenerRegistry.removeListener(this);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // removeCallbacksAndMessages(null) drops every pending message and posted runnable,
        // including autoConnect's 500 ms retry, so none runs against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (voiceStream != null)
            voiceStream.stop();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // Every result is handled the same way, whatever its request or result code: if the
        // channel is up and a device is saved, currentDevice is rebuilt from the saved IP and
        // name.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult :");

        //这个只是回来是如果跟之前连接的设备相同，那么直接显示成功
        if (isNettyConnected()) {
            if (!(StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceIp")) || StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceName")))) {
                Log.i(TAG, "onActivityResult DEVICE_IP:" + PreferenceStore.getDefault().getString("deviceIp"));
                this.setCurrentDevice(PreferenceStore.getDefault().getString("deviceIp"), PreferenceStore.getDefault().getString("deviceName"));
            }
        }
        if (currentDevice != null)
            voiceRight.setBackgroundResource(R.mipmap.connected);


    }

    /**
     * Creates the device object on first use and afterwards overwrites its fields, so a
     * ReconnectTask holding the same object sees the new address and name.
     */
    private void setCurrentDevice(String device_ip, String device_name) {
        if (currentDevice == null)
            currentDevice = new DomyDevice();
        currentDevice.setDeviceIp(device_ip);
        currentDevice.setDeviceName(device_name);
    }

    /**
     * 收到连接设备事件时更新当前设备
     *
     * @param stringPairHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeConnectEvent(StringPairHolder stringPairHolder) {
        // EventBus delivers this on the main thread. The first value is used as the device IP and
        // the second as its name, and the pair is ignored unless both are non-empty.
        if (!(StringUtils.isNullString(stringPairHolder.getFirst()) || StringUtils.isNullString(stringPairHolder.getSecond()))) {
                Log.i(TAG, "homeConnectEvent DEVICE_IP:" + stringPairHolder.getFirst());
                this.setCurrentDevice(stringPairHolder.getFirst(), stringPairHolder.getSecond());
        }
        if (currentDevice != null)
            voiceRight.setBackgroundResource(R.mipmap.connected);


    }

    /**
     * With no chosen device it opens the device list and returns false, so the caller drops its
     * command. Otherwise it starts a connection if the channel is down and returns true at once,
     * without waiting for the connection to finish.
     */
    public boolean ensureDeviceConnected() {

        Log.i(TAG, "currentDevice" + currentDevice);
        if (currentDevice == null) {
            Intent getIntent = new Intent(getActivity(), ConnectListActivity.class);
            getIntent.putExtra("from", "control");
            startActivity(getIntent);
            return false;
        } else {
            if (!isNettyConnected())
                NettyUtil.getInstance().connectServer(currentDevice.getDeviceIp(), "3");
            return true;
        }
    }

    /**
     * 初始化全局Recorder
     */
    private void initRecorder() {
        recorder.init(VoiceControllerApplication.getInstance(), true);

        // Recordings are raw PCM at 16000 samples per second with 16-bit samples, i.e. 2 bytes per
        // sample, or 32000 bytes for each second of a single channel.
        RecordConfig.RecordFormat format = RecordConfig.RecordFormat.PCM;
        recorder.changeFormat(format);

        //录音文件保存地址
        String recordDir = String.format(Locale.getDefault(), "%s/Record/com.dravazo.voicecontroller/",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        // The directory is the external storage root followed by
        // Record/com.dravazo.voicecontroller/, formatted with the device locale.
        recorder.changeRecordDir(recordDir);
        recorder.changeRecordConfig(recorder.getRecordConfig().setSampleRate(16000));
        recorder.changeRecordConfig(recorder.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
    }


    private void setRecordCallback() {
        // Each finished file is handed straight to NettyUtil.uploadFile; nothing here removes it
        // afterwards.
        recorder.setRecordResultListener(new com.zlw.main.recorderlib.recorder.listener.RecordResultListener() {
            @Override
            public void onResult(File wavFile) {
                Log.i(TAG, "onResult:" + wavFile.getAbsolutePath());
                NettyUtil.getInstance().uploadFile(wavFile);
            }

        });
    }


    /**
     * Without a chosen device this opens the device list and nothing else happens. Otherwise the
     * overlay appears, the box gets the voice-start notice first, and the recorder call is posted
     * through UiUtils.runOnUiThread.
     */
    @Override
    public void onVoiceStart() {
        if (ensureDeviceConnected()) {
            voiceDownBg.setVisibility(View.VISIBLE);
            KeyCodeSender.getInstance().sendVoiceStartNotice();
            HiveLogger.info(TAG,"++++++++++++===onVoiceStart++111111=");
            // the live stream over the roocore link runs beside the recorded file
            if (voiceStream == null) {
                voiceStream = new VoiceStreamController();
                voiceStream.start();
            }
            voiceStream.resumeRecording();
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null)
                        recorder.start();
                }
            });

        }
    }

    /**
     * Hides the overlay and posts the same recorder call as onVoiceCancel; stop and cancel are
     * handled identically here.
     */
    @Override
    public void onVoiceStop() {
        HiveLogger.info(TAG,"++++++++++++===onVoiceStop++111111=");
        voiceDownBg.setVisibility(View.GONE);
        if (voiceStream != null)
            voiceStream.pauseRecording();
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recorder != null)
                    recorder.stop();
            }
        });
    }

    @Override
    public void onVoiceCancel() {
        voiceDownBg.setVisibility(View.GONE);
        HiveLogger.info(TAG,"++++++++++++===onVoiceCancle++111111=");
        if (voiceStream != null)
            voiceStream.pauseRecording();
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recorder != null)
                    recorder.stop();
            }
        });
    }

    /**
     * When Wi-Fi is available, the icon is matched to the channel state and autoConnect gets a
     * chance to rediscover the saved or requested device.
     */
    @Override
    public void onNetWifi() {
        VoiceControllerApplication.setIsAuIsconnect(true);


        if (!isNettyConnected()) {
            voiceRight.setBackgroundResource(R.mipmap.connectbg);
        } else {
            voiceRight.setBackgroundResource(R.mipmap.connected);
        }
        autoConnect("onNetWifi");
    }

    @Override
    public void onNoNetWifi() {
        // Losing Wi-Fi only changes the flag and the icon; the channel is not closed here.
        VoiceControllerApplication.setIsAuIsconnect(true);
        voiceRight.setBackgroundResource(R.mipmap.connectbg);
    }

    @Override
    public void onNetConnect() {
        HiveLogger.info(TAG, "onConnect==" + isNettyConnected());
    }

    @Override
    public void onNetConnectLost() {

    }

    /**
     * Cancels any delayed connect request, queues a single success message and stops LAN
     * discovery, since a channel now exists.
     */
    @Override
    public void onConnectSucceed() {
        Log.i(TAG, "onConnectSucceed");
        handler.removeMessages(MSG_DO_CONNTC_REQUEST);
        handler.removeMessages(MSG_CONNECT_SUCCESS1);
        handler.sendEmptyMessage(MSG_CONNECT_SUCCESS1);
        DeviceConnector.stopDiscovery();
    }

    @Override
    public void onConnectFailed() {
        // Only queues the failure message; the connecting flag is cleared when that message is
        // handled.
        Log.i(TAG, "onConnectFailed");
        handler.removeMessages(MSG_CONNECT_FAILURE1);
        handler.sendEmptyMessage(MSG_CONNECT_FAILURE1);

    }

    @Override
    public void onDiscovery(Map<String, Device> map) {
        // Rebuilds discoveredDevices on every scan and posts MSG_DISCOVERY for the first match
        // only. Outside auto-link mode nothing matches unless a device is saved. In auto-link
        // mode a device matches on its IP alone; otherwise both the saved IP and saved name must
        // match, so a box at the saved IP that reports a new name is skipped.
        Log.i(TAG, "onDiscovery");
        discoveredDevices = new ArrayList<>();
        if (map.isEmpty()) {
            HiveLogger.info(TAG, "==map is no");
        } else {
            if (autoLinkMode || hasSavedDevice()) {
                HiveLogger.info(TAG, "==map is =");
                for (Device device : map.values()) {
                    HiveLogger.info(TAG, "device=" + device.getName() + "==" + device.getIp());

                    //自动连接
                    if (autoLinkMode) {
                        //在这里过滤
                        if (device.getIp().equals(boxIp)) {
                            discoveredDevices.add(device);
                            handler.removeMessages(MSG_DISCOVERY);
                            handler.sendEmptyMessage(MSG_DISCOVERY);
                            return;
                        }

                    } else {
                        if (PreferenceStore.getDefault().getString("deviceIp").equals(device.getIp()) && PreferenceStore.getDefault().getString("deviceName").equals(device.getName())) {
                            discoveredDevices.add(device);
                            handler.removeMessages(MSG_DISCOVERY);
                            handler.sendEmptyMessage(MSG_DISCOVERY);
                            return;
                        }

                    }
                }
            }
        }

    }

    @Override
    public void onDlnaAlive() {

    }

    @Override
    public void onDlnaDead() {
        // A dead link is handled like a failed connect: the flag is cleared and the icon goes back
        // to disconnected.
        handler.sendEmptyMessage(MSG_CONNECT_FAILURE1);
    }

    @Override
    public void onClick(View view) {
        // Every key button goes through sendKeyCode with the matching Android KeyEvent code, and
        // the description string travels with it to KeyCodeSender.
        switch (view.getId()) {
            case R.id.voice_right:
                // Opens the device list for a result, passing currentDevice, which may be null;
                // onActivityResult handles the return.
                Intent it = new Intent(getActivity(), ConnectListActivity.class);
                it.putExtra("from", "control");
                it.putExtra("currentDevice", currentDevice);
                startActivityForResult(it, 666);
                break;
            case R.id.key_ok:
                sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER, "KEYCODE_DPAD_CENTER, Directional Pad CENTER key");
                break;
            case R.id.key_up_dian:
                sendKeyCode(KeyEvent.KEYCODE_DPAD_UP, "KEYCODE_DPAD_UP, Directional Pad Up key");
                break;
            case R.id.key_down_dian:
                sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN, "KEYCODE_DPAD_DOWN, Directional Pad Down key");
                break;
            case R.id.key_left_dian:
                sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT, "KEYCODE_DPAD_LEFT, Directional Pad LEFT key");
                break;
            case R.id.key_right_dian:
                sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT, "KEYCODE_DPAD_RIGHT, Directional Pad RIGHT key");
                break;
            case R.id.key_home:
                sendKeyCode(KeyEvent.KEYCODE_HOME, "KEYCODE_HOME, Home Key");
                break;
            case R.id.key_back:
                sendKeyCode(KeyEvent.KEYCODE_BACK, "KEYCODE_BACK, Back key");
                break;
            case R.id.key_menu:
                sendKeyCode(KeyEvent.KEYCODE_MENU, "KEYCODE_MENU, Menu key");
                break;
            case R.id.voice_setting:
                startActivity(new Intent(getActivity(), VoiceSettingActivity.class));
                break;
            case R.id.connect_back_name:
                // Closes the host only when it is RemoteControlFragmentActivity, matching the
                // visibility rule in onActivityCreated.
                if (getActivity() != null && getActivity() instanceof RemoteControlFragmentActivity)
                    getActivity().finish();
                break;
            case R.id.voice_mute:
                sendKeyCode(KeyEvent.KEYCODE_VOLUME_MUTE, "KEYCODE_VOLUME_MUTE, Volume mute key");
                break;
            case R.id.voice_add:
                sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP, "KEYCODE_VOLUME_UP, Volume Up key");
                break;
            case R.id.voice_minus:
                sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN, "KEYCODE_VOLUME_DOWN, Volume DOWN key");
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the view does not also deliver onClick, and a
        // long press sends only the release form of the key.
        switch (view.getId()) {

            case R.id.key_ok:
                sendLongKeyCode(KeyEvent.KEYCODE_DPAD_CENTER, "KEYCODE_DPAD_CENTER, Long Directional Pad CENTER key");
                break;
            case R.id.key_up_dian:
                sendLongKeyCode(KeyEvent.KEYCODE_DPAD_UP, "KEYCODE_DPAD_UP, Long Directional Pad Up key");
                break;
            case R.id.key_down_dian:
                sendLongKeyCode(KeyEvent.KEYCODE_DPAD_DOWN, "KEYCODE_DPAD_DOWN, Long Directional Pad Down key");
                break;
            case R.id.key_left_dian:
                sendLongKeyCode(KeyEvent.KEYCODE_DPAD_LEFT, "KEYCODE_DPAD_LEFT, Long Directional Pad LEFT key");
                break;
            case R.id.key_right_dian:
                sendLongKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT, "KEYCODE_DPAD_RIGHT, Long Directional Pad RIGHT key");
                break;
            case R.id.key_home:
                sendLongKeyCode(KeyEvent.KEYCODE_HOME, "KEYCODE_HOME, Long Home Key");
                break;
            case R.id.key_back:
                sendLongKeyCode(KeyEvent.KEYCODE_BACK, "KEYCODE_BACK, Long Back key");
                break;
            case R.id.key_menu:
                sendLongKeyCode(KeyEvent.KEYCODE_MENU, "KEYCODE_MENU, Long Menu key");
                break;

            case R.id.voice_add:
                sendLongKeyCode(KeyEvent.KEYCODE_VOLUME_UP, "KEYCODE_VOLUME_UP, Long Volume Up key");
                break;
            case R.id.voice_minus:
                sendLongKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN, "KEYCODE_VOLUME_DOWN, Long Volume DOWN key");
                break;

        }
        return true;
    }


    /**
     * Connect job submitted to the host BaseFragmentActivity by MSG_DISCOVERY. The weak reference
     * lets a queued task give up once the fragment has been collected.
     */
    public static class ReconnectTask implements Runnable {

        WeakReference<RemoteControlFragment> fragmentWeakReference;

        DomyDevice device;

        public ReconnectTask(RemoteControlFragment fragment, DomyDevice domyDevice) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
            device = domyDevice;
        }

        @Override
        public void run() {

            // Skips when the fragment is gone or the channel is already up, and only logs when
            // another attempt is in flight. Otherwise it marks connecting before connecting to the
            // task's device, and the success or failure message clears the flag.
            RemoteControlFragment fragment = fragmentWeakReference.get();
            if (fragment == null) return;
            if (fragment.isNettyConnected())
                return;
            if (fragment.connecting)
                Log.i("MyRunnable", "isConnect---- ");
            else {
                fragment.connecting = true;
                NettyUtil.getInstance().connectServer(device.getDeviceIp(), "1");
                // the roocore link (voice stream) to the same box; it blocks, so it runs here off the main thread
                ControllerManager.instance.connect(new Device(device.getDeviceName(), device.getDeviceIp()), null);
            }
        }
    }

    /**
     * Guard shared by ReconnectTask and MessageHandler. It stays true until a success, failure or
     * link-death message arrives or the fragment resumes, and until then later ReconnectTasks skip
     * their connect.
     */
    boolean connecting = false;

    /**
     * Collects the message codes into one place that changes fragment state. It reaches the
     * fragment through WeakHandler's reference and returns early once the fragment has no
     * activity.
     */
    public static class MessageHandler extends WeakHandler<RemoteControlFragment> {


        public MessageHandler(RemoteControlFragment remoteControlFragment) {
            super(remoteControlFragment);
        }

        @Override
        protected void handleMessage(Message msg, int what) {
            RemoteControlFragment fragment = getOwner();
            if (fragment.getActivity() == null) return;
            switch (what) {
                case MSG_DISCOVERY:
                    if (fragment.getActivity() != null) {
                        if (fragment.discoveredDevices != null && fragment.discoveredDevices.size() != 0) {
                            // Takes the single matched device, makes it current and submits a
                            // ReconnectTask for it.
                            Device device = fragment.discoveredDevices.get(0);
                            fragment.setCurrentDevice(device.getIp(), device.getName());
                            ((BaseFragmentActivity) fragment.getActivity()).submitRequest(new RemoteControlFragment.ReconnectTask(fragment, fragment.currentDevice));

                        }
                    }

                    break;
                case MSG_DO_CONNTC_REQUEST:
                    fragment.autoConnect("onSupportVisible");
                    break;
                case MSG_CONNECT_SUCCESS1:
                    fragment.connecting = false;
                    // Rechecks the channel because it may have dropped between the callback and
                    // this message. On a live channel the device is saved so later launches
                    // rediscover it, and an ignore tag equal to its IP is cleared so autoConnect
                    // stops skipping it.
                    if (fragment.isNettyConnected()) {
                        if (fragment.dialog != null && fragment.dialog.isShowing())
                            fragment.dialog.dismiss();
                        if (fragment.currentDevice != null) {
                            PreferenceStore.getDefault().putString2("deviceIp", fragment.currentDevice.getDeviceIp());
                            PreferenceStore.getDefault().putString2("deviceName", fragment.currentDevice.getDeviceName());
                            ToastUtils.getInstance().show2("连接成功");
                            if (fragment.currentDevice.getDeviceIp().equals(NettyUtil.connectTag)) {
                                Log.d(TAG, "clear ignore ip");
                                NettyUtil.connectTag = "";
                            }

                        }
                        fragment.voiceRight.setBackgroundResource(R.mipmap.connected);
                    } else
                        fragment.voiceRight.setBackgroundResource(R.mipmap.connectbg);

                    break;
                case MSG_CONNECT_FAILURE1:
                    fragment.connecting = false;
                    fragment.voiceRight.setBackgroundResource(R.mipmap.connectbg);


                    break;
                case MSG_UPLOAD_SUCCESS1:
                    fragment.voiceRight.setBackgroundResource(R.mipmap.connectbg);
                    break;

            }
        }
    }

    /**
     * After each onDiscovery it holds at most one device, which MSG_DISCOVERY reads.
     */
    private List<Device> discoveredDevices = new ArrayList<>();

    /**
     * True only when both a saved IP and a saved name exist; if either is missing, no device
     * counts as saved.
     */
    private boolean hasSavedDevice() {
        return !(StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceIp")) || StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceName")));
    }


    /**
     * Leaving the screen ends auto-link mode, so the next autoConnect falls back to the saved
     * device; queued discovery and delayed connect messages are dropped.
     */
    @Override
    public void onStop() {
        super.onStop();
        boxIp = "";
        handler.removeMessages(MSG_DISCOVERY);
        autoLinkMode = false;
        handler.removeMessages(MSG_DO_CONNTC_REQUEST);

    }

    /**
     * The from argument is only logged. In saved-device mode while disconnected, a saved IP equal
     * to NettyUtil.connectTag is skipped; otherwise discovery starts. While connected, the icon is
     * set and currentDevice is rebuilt from preferences.
     */
    public void autoConnect(String from) {
        Log.d(TAG, "historyDevice: " + from);
        if (!autoLinkMode) {
            if (hasSavedDevice() && !isNettyConnected()) {
                if (PreferenceStore.getDefault().getString("deviceIp").equals(NettyUtil.connectTag)) {
                    Log.d(TAG, "historyDevice: ignore ip");
                    return;
                }

                // No discovery starts when StringUtils.isUnknownWifi reports true, and a failure
                // to start discovery is only printed.
                if (!StringUtils.isUnknownWifi())
                    try {
                        DeviceConnector.init(getActivity());
                        DeviceConnector.startDiscovery(this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            } else if (isNettyConnected()) {
                voiceRight.setBackgroundResource(R.mipmap.connected);
                if (!(StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceIp")) || StringUtils.isNullString(PreferenceStore.getDefault().getString("deviceName")))) {
                    this.setCurrentDevice(PreferenceStore.getDefault().getString("deviceIp"), PreferenceStore.getDefault().getString("deviceName"));
                }

            }
        } else {
            Log.i(TAG, "historyDevice: auto link pudding...");
            // A live channel is kept when boxIp equals the saved IP. Otherwise the channel is
            // closed and autoConnect runs again after 500 ms; if the channel is then down, the
            // discovery branch below runs.
            if (isNettyConnected()) {
                Log.i(TAG, "historyDevice: netty alive");
                //check in saved...
                if (boxIp.equals(PreferenceStore.getDefault().getString("deviceIp"))) {
                    // The requested box gets a fixed display name, not the saved one.
                    setCurrentDevice(boxIp, "示例盒子");
                    Log.d(TAG, "historyDevice: same device,return");
                    return;

                } else {
                    //如果当前连接的设备不是我们想要的，先断开，再延时重新连接
                    NettyUtil.getInstance().disconnect();
                    Log.d(TAG, "historyDevice: disconnect current...");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoConnect("historyDevice#delay500");
                        }
                    }, 500);

                    return;
                }
            } else {
                Log.i(TAG, "historyDevice: netty died");
                // Discovery reports back through onDiscovery, which in this mode filters on boxIp.
                if (!StringUtils.isUnknownWifi())
                    try {
                        DeviceConnector.init(getActivity());
                        DeviceConnector.startDiscovery(this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            }
        }
    }
}
