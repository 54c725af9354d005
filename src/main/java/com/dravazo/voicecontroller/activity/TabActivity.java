/*
 * Hosts the app's five bottom tabs. onCreate wires the TabView to this activity, lets the stored
 * privacy-consent value decide between the consent dialog and permission requests, and loads
 * HomeFragment as the root fragment. Tab taps arrive in onClick, which finds or creates the
 * fragment for that position and passes it, with a newly begun transaction, to switchFragment.
 * switchFragment hides currentFragment, shows or starts the target and commits, so currentFragment
 * is the state every switch reads and must be set before the first switch. The back key is handled
 * separately in onKeyDown.
 */
package com.dravazo.voicecontroller.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragment;
import com.dravazo.voicecontroller.activity.livePay.utils.PayConstants;
import com.dravazo.voicecontroller.fragment.BaseFragment;
import com.dravazo.voicecontroller.fragment.BaseFragmentActivity;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.view.TabView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportFragment;

public class TabActivity extends BaseFragmentActivity implements TabView.OnTabClickListener {

    /**
     * 底部TabView
     */
    private TabView bottomTabView;

    /**
     * FragmentView
     */
    private FrameLayout contentLayout;

    /**
     * 当前显示的 Fragment
     */
    private SupportFragment currentFragment;

    /**
     * Created once in onCreate and handed to DialogUtils for the consent dialog; onDestroy
     * dismisses it and clears the reference.
     */
    private AlertDialog permissionDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_view);
        bottomTabView=findViewById(R.id.tab_bottom_view);
        contentLayout=findViewById(R.id.tab_content_layout);
        // This activity is the TabView's OnTabClickListener, so tab taps reach onClick(int) below.
        bottomTabView.setOnClickListener(this);
        // Built before the consent check, because showPrivacyDialog passes it to DialogUtils.
        permissionDialog = new AlertDialog.Builder(this).create();
        //获取当前sharepreference值，一次确认协议政策开启
        String showPrivacyPolicy = PreferenceStore.getDefault().getString("showPrivacyPolicy");
        // The two conditions are complementary, so exactly one branch runs: permissions are
        // requested directly when the stored value ends in "ok", otherwise the consent dialog is
        // shown first.
        if (showPrivacyPolicy.endsWith("ok")) {
            requestPermissions();
        }
        if (!showPrivacyPolicy.endsWith("ok")){
            showPrivacyDialog();
        }
        // After the activity is recreated, HomeFragment may already be restored, so a new one is
        // loaded only when none is found; in that restored case currentFragment is the restored one.
        if (findFragment(HomeFragment.class) == null)
        {
            currentFragment=HomeFragment.newInstance();
            loadRootFragment(R.id.tab_content_layout,currentFragment);
        }
        else
        {
            currentFragment=findFragment(HomeFragment.class);
        }
    }

    private void showPrivacyDialog() {
        // The span indices below depend on this exact text: index 65 is the opening 《 of 《用户协议》
        // and index 72 is that of 《隐私政策》. Editing any text before them shifts both ranges.
        String msg = "感谢您使用蓝鲸影视 App！\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款，尤其是：\n" +
                "1. 我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款；\n" +
                "2. 约定我们的限制责任，免责条款；\n" +
                "3. 其它重要条款；                                                                                                                                      \n" +
                "如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！";

        SpannableString spannableString = new SpannableString(msg);
        // Range 65 to 71 (end exclusive) covers the six characters of 《用户协议》, brackets included;
        // tapping it opens the service page in a browser.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContentLauncher.openBrowser(getApplicationContext(), "http://api.tvapp.example/service.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in blue without the default underline.
                ds.setColor(Color.parseColor("#0066E4"));
                ds.setUnderlineText(false);
            }
        }, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Range 72 to 78 covers 《隐私政策》 and skips the 和 at index 71.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ContentLauncher.openBrowser(getApplicationContext(), "http://api.tvapp.example/privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0066E4"));
                ds.setUnderlineText(false);
            }
        }, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // On confirm, the value passed back is stored under the same key onCreate reads, and
        // permissions are then requested. Back finishes the activity. Cancel does nothing here.
        DialogUtils.showPrivacyPolicyDialog(permissionDialog, this, spannableString, new DialogUtils.DialogActionListener() {
            @Override
            public void onConfirm(String extra) {
                PreferenceStore.getDefault().putString2("showPrivacyPolicy", extra);
                requestPermissions();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }
    /**
     * Rxpermission 请求权限
     */
    private void requestPermissions() {
        // Built on this activity; the permissions passed to requestEach are delivered one at a time to the
        // Consumer below.
        RxPermissions rxPermissions = new RxPermissions(TabActivity.this);
        rxPermissions
                .requestEach(
                        Manifest.permission.RECORD_AUDIO,//录音
                        Manifest.permission.CALL_PHONE, //通话
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储文件
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, //文件
                        Manifest.permission.READ_EXTERNAL_STORAGE, //文件
                        Manifest.permission.GET_ACCOUNTS, //账户
                        Manifest.permission.WRITE_APN_SETTINGS, //写入接入点名称设置
                        Manifest.permission.SYSTEM_ALERT_WINDOW,//系统警告窗口
                        Manifest.permission.SET_DEBUG_APP,//设置调试应用程序
                        Manifest.permission.ACCESS_COARSE_LOCATION,//访问粗位置
                        Manifest.permission.ACCESS_FINE_LOCATION,//访问精细位置
                        Manifest.permission.WAKE_LOCK//唤醒锁定
                )
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        Log.e(TAG, "{accept}permission.name=" + permission.name);
                        Log.e(TAG, "{accept}permission.granted=" + permission.granted);
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && !permission.granted
                                && !permission.granted) {//录音授权
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(TAG, "syncDenied: RECORD_AUDIO in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.GET_ACCOUNTS) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(TAG, "syncDenied: GET_ACCOUNTS in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.CALL_PHONE) && !permission.granted
                                && !permission.granted) {//通过拨号
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(TAG, "syncDenied: CALL_PHONE in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.READ_PHONE_STATE) && !permission.granted//使用读手机状态
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(TAG, "syncDenied: READ_PHONE_STATE in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[存储空间]权限!");
                            Log.d(TAG, "syncDenied: WRITE_EXTERNAL_STORAGE in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[存储空间]权限!");
                            Log.d(TAG, "syncDenied:  READ_EXTERNAL_STORAGE in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[访问位置]权限!");
                            Log.d(TAG, "syncDenied:  ACCESS_COARSE_LOCATION in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[访问位置]权限!");
                            Log.d(TAG, "syncDenied:  ACCESS_FINE_LOCATION in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.WAKE_LOCK) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[屏幕亮度]权限!");
                            Log.d(TAG, "syncDenied:  WAKE_LOCK in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.CAMERA) && !permission.granted
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[摄像头]权限!");
                            Log.d(TAG, "syncDenied:  CAMERA in activity with annotation");
                        }

                    }
                });


    }

    @Override
    public void onBackPressedSupport()
    {
        super.onBackPressedSupport();
    }
    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
     * toast.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back twice within two seconds exits the app
        boolean isDeal;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currtent_time = System.currentTimeMillis();
            // Example: a first press at t=10000 stores 10000; a press at 11500 gives 1500, which
            // is not over 2000, so the process exits. A press at 13000 instead gives 3000, which
            // shows the toast again and restarts the window.
            if (currtent_time - lastBackPressTime > 2000) {
                ToastUtils.getInstance().show2("再按一次退出应用");
                lastBackPressTime = currtent_time;
                // Runs on the first press of a pair, before any exit happens.
                MobclickAgent.onKillProcess(getApplicationContext());
            } else {
                System.exit(0);
                this.finish();
            }
            // Returning true without calling super keeps the framework's own back handling from
            // running for this key.
            isDeal = true;
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Example: at density 2, dpToPx(8) is 16 and 16 × 3.5 is 56, so a 120 px tab bar gives a
        // 64 px bottom margin. The content therefore overlaps the bar by 28 dp. The height is read
        // here rather than in onCreate, where views are not yet laid out and getHeight returns 0.
        int layoutHeight = (int) (bottomTabView.getHeight()-dpToPx(8)*3.5);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.bottomMargin = layoutHeight;
        contentLayout.setLayoutParams(layoutParams);
    }

    private float dpToPx(int dp)
    {
        // Multiplies by the display density; for example, 8 dp becomes 16 px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (permissionDialog != null)
        {
            // The field is set to null afterwards so it no longer holds this activity's dialog.
            permissionDialog.dismiss();
            permissionDialog.cancel();
            permissionDialog = null;
        }
    }

    @Override
    public void onClick(int position)
    {
        // The transaction is begun here and committed in switchFragment. The default case and an
        // early return in switchFragment leave it uncommitted.
        FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
        switch (position)
        {
            case 0:
                // Each case reuses the instance the fragment manager already holds, keeping its
                // state; a new instance is created only when none exists.
                HomeFragment homeFragment = findFragment(HomeFragment.class);
                if (homeFragment==null){
                    switchFragment(HomeFragment.newInstance(),transaction);
                }else {
                    switchFragment(homeFragment,transaction);
                }
                break;
            case 1:
                ChannelFragment channelFragment = findFragment(ChannelFragment.class);
                if (channelFragment==null){
                    switchFragment(ChannelFragment.newInstance(),transaction);
                }else {
                    switchFragment(channelFragment,transaction);
                }

                break;
            case 2:
                LivePackageFragment livePackageFragment = findFragment(LivePackageFragment.class);
                if (livePackageFragment==null){
                    // The live package tab is always created with PayConstants.TYPE_SECOND.
                    switchFragment(LivePackageFragment.newInstance(PayConstants.TYPE_SECOND),transaction);
                }else {
                    switchFragment(livePackageFragment,transaction);
                }
                break;
            case 3:
                    RemoteControlFragment remoteControlFragment = findFragment(RemoteControlFragment.class);
                    if (remoteControlFragment==null){
                        switchFragment(RemoteControlFragment.newInstance(),transaction);
                    }else {
                        switchFragment(remoteControlFragment,transaction);
                    }
                    break;
            case 4:
                PersonalFragment personalFragment = findFragment(PersonalFragment.class);
                if (personalFragment==null){
                    switchFragment(PersonalFragment.newInstance(),transaction);
                }else {
                    switchFragment(personalFragment,transaction);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换显示的Fragment
     * @param targetFragment
     */
    private void switchFragment(BaseFragment targetFragment, FragmentTransaction transaction)
    {
        // Nothing happens while currentFragment is null.
        if (null == targetFragment || null == currentFragment) return;

        Log.d(TAG, "traFragment: "+targetFragment.getClass());
        // The current fragment is hidden only if the manager still holds it.
        if (findFragment(currentFragment.getClass()) != null)
        {
            Log.d(TAG, "traFragment: hide");
            transaction.hide(currentFragment);
        }
        if (findFragment(targetFragment.getClass()) != null)
        {
            Log.d(TAG, "traFragment: show");
            transaction.show(targetFragment);
        } else {
            Log.d(TAG, "traFragment: start");
            // HomeFragment is loaded as the root of the content layout; every other tab fragment
            // goes through start.
            if (targetFragment instanceof HomeFragment){
                loadRootFragment(R.id.tab_content_layout, targetFragment);
            }else {
                start(targetFragment);
            }
        }
        // Recorded before the commit so that the next switch hides this fragment.
        currentFragment = targetFragment;
        // Allowing state loss keeps the commit from throwing if a tab switch happens after the
        // state has been saved; the change may then not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 启动方法，用于外部实现界面跳转
     * @param position  跳转的界面位置
     */
    public void startControl(int position){
        // Takes the same 0 to 4 positions that onClick(int) switches on.
        bottomTabView.selectTab(position);
    }
}
