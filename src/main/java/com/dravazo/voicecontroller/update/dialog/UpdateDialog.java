/*
 * Shows the app update prompt, then turns into a download progress view once the user starts the
 * update. Tapping the update button builds an UpdateConfig with this dialog as its download
 * callback, hands it to AppConfig.checkUpdate, then either opens the permission screen or starts
 * DownloadService. Progress reports arrive through onProgress and are replayed on a Handler, which
 * redraws the bar and label according to the current network type. EventBus network events can
 * pause the display, prompt the user, or restart the service on WiFi. When the label reads 安装, a
 * tap on the progress area installs the file last passed to onFinish.
 */
package com.dravazo.voicecontroller.update.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.holder.Marker;
import com.dravazo.voicecontroller.update.activity.PermissionActivity;
import com.dravazo.voicecontroller.update.callback.DownloadCallback;
import com.dravazo.voicecontroller.update.config.UpdateConfig;
import com.dravazo.voicecontroller.update.config.AppConfig;
import com.dravazo.voicecontroller.update.service.DownloadService;
import com.dravazo.voicecontroller.update.util.ApkInstallLauncher;
import com.dravazo.voicecontroller.update.util.PermissionUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.superplayer.library.utils.NetUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 升级对话框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener, DownloadCallback {
    private static final String TAG = UpdateDialog.class.getName();
    private Context mContext;
    private AppConfig updateManager;
    private TextView progressText;
    // 网络类型：0、1、-1 视为网络断开，4 为4G，3 为WiFi
    private int netState = -1;
    private String mPercentSign = "%";
    private String mTextPrefix = "";
    private boolean mIsCompleted = false;
    private Button update;

    private AutoRelativeLayout progressBarLayout;
    private ProgressBar progressBar;

    private TextView netState_;
    /**
     * Downloaded APK passed to onFinish; it stays null until then, and the install tap passes it
     * to ApkInstallLauncher.
     */
    private File mFloder_Apk;
    /**
     * Label text written by the handler on progress, or by the network event before a delayed 0x2
     * redraw; it holds either a percentage or a prompt to continue.
     */
    private String mCurrentDrawText="";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x1) {
                Log.v(TAG, "arg1=" + msg.arg1 + " msg.arg2=" + msg.arg2
                        + "  c=" + msg.arg2 * 100 / msg.arg1);
                // Integer percentage: with a total of 2000 and a current of 500, (500*100)/2000
                // gives 25, shown as 25% because mTextPrefix is empty.
                String content = String.format("%d", ((msg.arg2 * 100) / msg.arg1));
                Log.v(TAG, "mCurrentDrawText=" + content);
                String content1 = mTextPrefix + content + mPercentSign;

                Log.v(TAG, "mCurrentDrawText1=" + content1);
                // Equal counts mean the download is done, and the label becomes 安装, which the rest
                // of the class treats as the completed marker.
                if (msg.arg2 == msg.arg1) {
                    mIsCompleted = true;
                    progressText.setText("安装");
                } else {
                    String contentNew = content1;
                    mCurrentDrawText = contentNew;
                    netState = NetUtils.getNetworkType(mContext);
                    LogUtils.log("netState = " + netState);
                    // With no network the bar stays where it is and the label asks the user to
                    // check the network and tap to continue, unless the label already shows 安装.
                    if(netState == 0 || netState == 1 || netState == -1){
                        if(!progressText.getText().toString().equals("安装")){
                            mCurrentDrawText = "检查网络后 点击继续更新";
                        }
                    }else {
                        if(netState == 4){
                            LogUtils.log("is4g" + isOk4G);
                            if(!progressText.getText().toString().equals("安装")) {
                                // On 4G the bar only advances after the user has agreed to use
                                // mobile data; otherwise the label says the network changed.
                                if (!isOk4G) {
                                    mCurrentDrawText = "网络已变更 点击继续更新";
                                } else {
                                    progressBar.setMax(msg.arg1);
                                    progressBar.setProgress(msg.arg2);
                                }
                            }
                        }else {
                            // Any other network type, WiFi included, advances the bar normally.
                            progressBar.setMax(msg.arg1);
                            progressBar.setProgress(msg.arg2);
                        }
                    }
                    progressText.setText(mCurrentDrawText);
                    mIsCompleted = false;
                }
            } else if (msg.what == 0x2) {
                progressText.setText(mCurrentDrawText);
            }else if(msg.what == 0x3){
                mContext.startService(new Intent(mContext, DownloadService.class));
            }
        }
    };

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        initDialog(context);
    }

    /**
     * setContentView must come before initViews, because the progress views are looked up through
     * the dialog's own findViewById, which only searches the installed content.
     */
    private void initDialog(Context context) {
        this.mContext = context;
        this.updateManager = AppConfig.getInstance();
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        setContentView(view);
        configureWindow(context);
        initViews(view);
        EventBus.getDefault().register(this);
    }

    private void initViews(View view) {
        TextView version = (TextView) view.findViewById(R.id.version_size);
        netState_ = (TextView) view.findViewById(R.id.tv_size_net);
        TextView size = (TextView) view.findViewById(R.id.tv_size);
        TextView description = (TextView) view.findViewById(R.id.tv_description);
        update = (Button) view.findViewById(R.id.btn_update);
        progressBarLayout = (AutoRelativeLayout) findViewById(R.id.progress_rl);
        progressBar = (ProgressBar) findViewById(R.id.number_progress_bar);
        progressText = (TextView) findViewById(R.id.number_progress_bar_pro);

        update.setOnClickListener(this);
        progressBarLayout.setOnClickListener(this);
        // The size text is filled in, but the view is then hidden, so it never appears.
        if (!TextUtils.isEmpty(updateManager.getSize())) {
            size.setText(String.format("大小：%sM", updateManager.getSize()));
            size.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(updateManager.getVersion())) {
            version.setText(String.format("版本：%s", updateManager.getVersion()));
        }


        // Sets the initial network label; network types other than 0, 1, -1, 3 and 4 leave the
        // layout's own text.
        netState = NetUtils.getNetworkType(mContext);
        if(netState == 0 || netState == 1 || netState == -1){
            netState_.setText("网络已断开");
        }else {
            if(netState == 4){
                netState_.setText("当前您处于4G网络");
            }else if(netState == 3){
                netState_.setText("当前您处于WIFi网络");
            }
        }
        version.setVisibility(View.VISIBLE);
        update.setVisibility(View.VISIBLE);

        progressText.setVisibility(View.VISIBLE);
        // The dialog starts in prompt mode, with the button visible and the progress area hidden
        // until the update tap swaps them.
        progressBarLayout.setVisibility(View.GONE);
        netState_.setVisibility(View.VISIBLE);
        description.setText(updateManager.getDescription());
        // Back presses and taps outside the dialog cannot dismiss it.
        setCancelable(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetStateEvent(Marker event) {
        netState = NetUtils.getNetworkType(mContext);
        LogUtils.log("netState = " + netState);

        if (netState == 0 || netState == 1 ||netState == -1) {
            netState_.setText("网络已断开");
            String contentNew = "检查网络后 点击继续更新";
            if(!progressText.getText().toString().equals("安装")){
                mCurrentDrawText = contentNew;
                handler.sendEmptyMessageDelayed(0x2, 2500L);
            }
        }else {
            if (netState == 4) {
                netState_.setText("当前您处于4G网络");
                String contentNew = "网络已变更 点击继续更新";
                if(!progressText.getText().toString().equals("安装")){
                    mCurrentDrawText = contentNew;
                    handler.sendEmptyMessageDelayed(0x2, 2500L);
                }
            } else if (netState == 3) {
                netState_.setText("当前您处于WIFi网络");
                // Back on WiFi with a download under way (button hidden, label not yet 安装), the 4G
                // consent is reset and the service is restarted after 2500 ms through message 0x3.
                if(update.getVisibility() == View.GONE && !progressText.getText().toString().equals("安装")){
                    isOk4G = false;
                    handler.sendEmptyMessageDelayed(0x3, 2500L);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constructor already registers, so this guard prevents a second registration; it
        // registers again after onStop when the dialog is shown once more.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void configureWindow(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }
    /**
     * True only while the user has accepted downloading over 4G; the handler checks it before
     * advancing the bar on mobile data.
     */
    private boolean isOk4G = false;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            // The dialog is not a Downloader, so setCallback(this) resolves to the
            // DownloadCallback overload, and reports sent to the config's callback reach
            // onProgress and onFinish.
            UpdateConfig config = new UpdateConfig().
                    setWifiOnly(true).setForceDownload(true).
                    setAutoInstall(true).
                    setShowNotification(false).
                    setCallback(this);
            this.update.setVisibility(View.GONE);
            this.progressBarLayout.setVisibility(View.VISIBLE);
            AppConfig.getInstance().checkUpdate(config);
            // Without permission, the permission screen opens and no download starts here.
            // Otherwise the 4G consent follows the current network, since tapping update while on
            // 4G counts as agreeing to use mobile data.
            if (!PermissionUtils.hasPermission(mContext)) {
                Log.v(TAG, "申请权限");
                Intent intent = new Intent(mContext, PermissionActivity.class);
                mContext.startActivity(intent);
            } else {
                Log.v(TAG, "有权限，去下载");
                if(netState == 4){
                    isOk4G = true;
                }else {
                    isOk4G = false;
                }
                mContext.startService(new Intent(mContext, DownloadService.class));
            }
        } else if (id == R.id.progress_rl) {
            Log.v(TAG, "有权限，去下载");
            // The 安装 label means the download completed, so the tap installs the file instead of
            // resuming.
            if(progressText.getText().toString().equals("安装")){
                ApkInstallLauncher.install(mContext, mFloder_Apk);
            }else {
                if(netState == 0 || netState == 1 || netState == -1){
                    isOk4G = false;
                    ToastUtils.showShortToast("网络已断开,请检查网络后重试");
                }else if(netState == 4){
                    //这种情况需要用户确认是否流量跑图
                    if(progressText.getText().toString().equals("网络已变更 点击继续更新")){
                        // Only a tap on the network-changed prompt counts as consent, but on 4G
                        // the service is restarted either way.
                        isOk4G = true;
                    }
                    mContext.startService(new Intent(mContext, DownloadService.class));
                }else {
                    isOk4G = false;
                    mContext.startService(new Intent(mContext, DownloadService.class));
                }
            }
        }
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onProgress(int total, int current) {
        // The values are packed into a 0x1 message instead of touching views here, so all view
        // changes happen on the handler's thread.
        Message msg = new Message();
        msg.arg1 = total;
        msg.arg2 = current;
        msg.what = 0x1;
        handler.sendMessage(msg);
    }

    @Override
    public void onFinish(File path) {
        // The path is only stored here; the install happens later, when the user taps the progress
        // area showing 安装.
        mFloder_Apk = path;
    }

    @Override
    public void onFailure(Exception e) {

    }
}
