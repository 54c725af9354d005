/*
 * Shows one web page in an X5 web view, with a title bar for back, reload and close and a
 * network-error view that replaces the page when loading fails. The start address comes from the
 * intent extra "url"; activation and VIP addresses are rebuilt from format templates using the
 * locally stored user or a saved phone number. The page can call appSDK.openJoin to open the login
 * screen, and a successful login reloads the rebuilt page through onActivityResult. Links with
 * non-web schemes are handed to other apps or to the market. Payment pages are loaded with a
 * Referer header, and their redirect target is kept in pendingUrl and loaded on the next resume.
 */
package com.dravazo.voicecontroller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoManager;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UserInfoHelper;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.view.X5WebView;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.autolayout.AutoRelativeLayout;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@ParallaxBack
public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BrowserActivity.class.getName();
    private X5WebView webView;
    public AlertDialog dialog;
    private String url;

    private ImageView backButton;
    private ImageView reloadButton;
    private TextView closeButton,titleView;
    private AutoRelativeLayout titleLayout;
    private Button errorReloadButton;

    private Context context;

    private View netErrorView;
    private boolean isActivationPage = false;
    private boolean isVipPage = false;
    private String urlTemplate;

    /**
     * Referer sent with payment-page loads; starts with this fixed value and is overwritten by
     * each intercepted request that carries a Referer header and by each payment navigation.
     */
    String referer = "http://partner.example";
    /**
     * Encoded redirect target taken from a payment URL; empty means nothing is waiting, and
     * onResume loads it once and then clears it.
     */
    String pendingUrl = "";
    /**
     * Lets onResume skip the resume that directly follows onCreate, so pendingUrl is only loaded
     * when the user comes back from another screen or app.
     */
    boolean firstResume = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置背景透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Build.VERSION.SDK is a string, so it is parsed; any parse failure is swallowed and the
        // window keeps its default acceleration.
        try {
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_browser);
        webView= (X5WebView) findViewById(R.id.webview);
        dialog =new AlertDialog.Builder(this).create();
        backButton= (ImageView) findViewById(R.id.browser_back);
        reloadButton= (ImageView) findViewById(R.id.browser_reload);
        titleLayout= (AutoRelativeLayout) findViewById(R.id.browser_title_layout);
        closeButton= (TextView) findViewById(R.id.browser_close);
        titleView= (TextView) findViewById(R.id.browser_title);
        netErrorView=findViewById(R.id.browser_net_error);
        errorReloadButton= (Button) findViewById(R.id.error_reload);
        errorReloadButton.setOnClickListener(this);
        context=this;
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        url = getIntent().getStringExtra("url");
        // A missing or empty extra leaves nothing to load, so the activity shows a toast and
        // closes before any web view setup runs.
        if (TextUtils.isEmpty(url)){
            ToastUtils.getInstance().show2("数据异常，请联系客服");
            finish();
            return;
        }
        if (url != null && url.contains("activation/page/index")) {
            urlTemplate = url + "/%s?userId=%s&loginStatus=%s&phoneNumber=%s&boxId=%s";
            isActivationPage = true;
        } else {
            isActivationPage = false;
        }
        // The VIP check runs after the activation check, so a URL containing both markers keeps
        // both flags set but ends up with the VIP template.
        if (url != null && url.contains("activation/getVipPage")) {
            urlTemplate = url + "?phone=%s&phoneType=%s";
            isVipPage = true;
        } else {
            isVipPage = false;
        }
        // The market page gets the current user id appended as its only query parameter, e.g.
        // ".../view/num_market?userId=7".
        if (url != null && url.contains("view/num_market")) {
            url = url + String.format("?userId=%s", UserInfoHelper.getInstance(getApplicationContext()).getUserId());
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                Log.e(TAG, "shouldOverrideUrlLoading: " + url);

                boolean ret = false;
                // isCustomScheme is true for ordinary web addresses, which return false here so
                // the web view loads them itself; only other schemes reach the handling below.
                if (!isCustomScheme(url)) {
                    try {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                            Intent viewIntent = new Intent();
                            viewIntent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(url);
                            viewIntent.setData(uri);
                            startActivity(viewIntent);
                            return true;
                        }
                    } catch (Exception e) {
                        return ret;
                    }
                    //微信支付H5页面，加载时传入referer
                    if (url.contains("https://wx.tenpay.com")) {
                        String osVersion = Build.VERSION.RELEASE;
                        //适配android 4.4.3和4.4.4
                        if ("4.4.3".equals(osVersion) || "4.4.4".equals(osVersion)) {
                            // On these releases the page is written as a script redirect under the
                            // referer base URL instead of being loaded with an extra Referer
                            // header.
                            webView.loadDataWithBaseURL(referer, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
                        } else {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", referer);
                            view.loadUrl(url, extraHeaders);
                        }
                        ret = true;
                        // Remembers this payment URL so the next payment load sends it as its
                        // Referer.
                        referer = url;
                    } else {

                        Intent intent;
                        try {
                            // Parses the link as an intent: URI, so links that name an action,
                            // package or extras become a real Intent.
                            intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            Log.e(TAG, "URISyntaxException: "
                                    + e.getLocalizedMessage());
                            return true;
                        }

                        // Clearing the component and selector removes any explicit target in the
                        // link, so the system picks the handler from the intent's action and data
                        // alone.
                        intent.setComponent((ComponentName) null);
                        if (android.os.Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector((Intent) null);
                        }

                        ResolveInfo info = getPackageManager()
                                .resolveActivity(intent, 0);
                        // Even when a handler resolves, a failed start is only logged and the link
                        // is still reported as handled, so the web view never tries to load a
                        // non-web scheme itself.
                        if (info != null) {
                            try {
                                startActivity(intent);
                                ret = true;
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG,
                                        "ActivityNotFoundException: "
                                                + e.getLocalizedMessage());
                                ret = true;
                            }
                        } else {
                            // With no installed handler, the market is offered for the package the
                            // intent names; the link counts as handled whether or not that works.
                            tryHandleByMarket(intent);
                            ret = true;
                        }


                    }
                }
                return ret;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Map<String, String> headers = request.getRequestHeaders();
                Log.e("测试URI", url);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    Log.d("测试header", entry.getKey() + "  " + entry.getValue());
                }

                // 判断referer
                if (headers.containsKey("Referer")) {
                    // Keeps the latest Referer seen on any request so later payment loads reuse
                    // the page's real origin.
                    referer = headers.get("Referer");
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtils.d("onPageFinished= " + s);
                // A blank page at the end of loading is treated as a failure, so the error view
                // replaces the web view.
                if (s.endsWith("about:blank")) {
                    netErrorView.setVisibility(View.VISIBLE);
                    BrowserActivity.this.webView.setVisibility(View.GONE);
                }
                DialogManager.getInstance().cancelDialog();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                LogUtils.d("onPageStarted= " + s);
                super.onPageStarted(webView, s, bitmap);
                // The loading dialog opened here is cancelled in onPageFinished or
                // onReceivedError; the error view is hidden so a reload can bring the page back.
                DialogManager.getInstance().showDialog();
                netErrorView.setVisibility(View.GONE);
                BrowserActivity.this.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书错误交由默认处理（取消加载）
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Any load error cancels the loading dialog and swaps the web view for the error
                // view, whose reload button retries through onClick.
                DialogManager.getInstance().cancelDialog();
                LogUtils.d("errorCode= " + i + " description=" + s + " failingUrl=" + s1);
                netErrorView.setVisibility(View.VISIBLE);
                BrowserActivity.this.webView.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Views kept between onShowCustomView and onHideCustomView so the swap can be undone.
            View customView;
            IX5WebChromeClient.CustomViewCallback callback;
            View  originalView;

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                titleView.setText(s);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1,
                                     JsResult jsResult) {
                webView = null;
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Full-screen content replaces the web_filechooser frame inside the same parent;
                // the frame and the callback are kept so onHideCustomView can restore the layout.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.web_filechooser);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                customView = view;
                originalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then dropped, so a second hide does not notify it
                // again.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (customView != null) {
                    ViewGroup viewGroup = (ViewGroup) customView.getParent();
                    viewGroup.removeView(customView);
                    viewGroup.addView(originalView);
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1,
                                       JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }
        });

        // A download is only queued after the user confirms the dialog; cancel and back do
        // nothing, so the file is skipped.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String apkurl, String arg1, String arg2,
                                        String arg3, long arg4) {
                HiveLogger.debug(TAG, "url: " + "apkurl=" + apkurl + " arg1=" + arg1 + " arg2=" + arg2 + " arg3=" + arg3 + " arg4=" + arg4);

                DialogUtils.showExitDialog(dialog, VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {

                    @Override
                    public void onConfirm(String tag) {
                        DownloadController.getInstance().enqueueSystemDownload(context, apkurl);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onBack() {

                    }
                }, "确定", "取消", "是否确认下载文件？");
            }
        });

        // Exposed to page scripts as appSDK; openJoin starts the login screen with request code
        // 1001, which onActivityResult watches for.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public boolean openJoin() {
                Intent intent = new Intent(BrowserActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1001);
                LogUtils.i((Object) "openJoin");
                return true;
            }
        }, "appSDK");

        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        // With multiple windows off, links that ask for a new window open in this same web view.
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(PluginState.ON_DEMAND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, http resources are allowed inside https pages.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The initial load repeats the payment handling of shouldOverrideUrlLoading, using the
        // initial referer value.
        if (url.contains("https://wx.tenpay.com")) {
            String osVersion = Build.VERSION.RELEASE;
            //适配android 4.4.3和4.4.4
            if ("4.4.3".equals(osVersion) || "4.4.4".equals(osVersion)) {
                webView.loadDataWithBaseURL(referer, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
            } else {

                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);
                webView.loadUrl(url, extraHeaders);
            }
            // Keeps the text after "redirect_url=", e.g.
            // "...&redirect_url=https%3A%2F%2Fm.example%2Fdone" gives
            // "https%3A%2F%2Fm.example%2Fdone"; onResume decodes and loads it later.
            pendingUrl = url.split("redirect_url=")[1];
        } else if (isActivationPage) {
            loadActivationPage(false);
        } else if (isVipPage) {
            loadVipPage(false);
        } else {
            webView.loadUrl(url);
        }
        // Cookies are synced once after the first load is started.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }


    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        if (firstResume) {
            firstResume = false;
        } else {
            if (!pendingUrl.equals("")) {
                String location = java.net.URLDecoder.decode(pendingUrl);
                webView.loadUrl(location);

                pendingUrl = "";
            }
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pages from this host close the activity on back; the history check below still runs
            // afterwards.
            if (url.contains("weixin.partner.example")){
                DialogManager.getInstance().cancelDialog();
                finish();
            }
            // Back walks the page history first and only leaves the activity when there is none;
            // the close button becomes visible once history has been used, so the user can leave
            // in one tap.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                closeButton.setVisibility(View.VISIBLE);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.browser_back:
                // Same rule as the hardware back key, except that with no history the loading
                // dialog is cancelled and the activity finishes directly.
                if (url.contains("weixin.partner.example")){
                    DialogManager.getInstance().cancelDialog();
                    finish();
                }
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    DialogManager.getInstance().cancelDialog();
                    finish();
                }
                break;
            case R.id.browser_close:
                DialogManager.getInstance().cancelDialog();
                finish();
                break;
            case R.id.browser_reload:
                if (webView != null) {
                    webView.reload();
                }
                break;
            // Retry from the error view reloads the page; onPageStarted then hides the error view
            // again.
            case R.id.error_reload:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    /**
     * The web view is stopped, its cache, history and form data cleared, and then destroyed; the
     * caller always gets RESULT_OK with an empty intent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroyDrawingCache();
            webView.destroy();
        }
        Intent result=new Intent();
        setResult(RESULT_OK,result);
        clearDialog();
        DialogManager.getInstance().cancelDialog();
        finish();
    }

    /**
     * Dismisses the download dialog and drops the reference, so later calls do nothing.
     */
    public void clearDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only a successful return from the login screen started by openJoin rebuilds the page;
        // other results and plain pages are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (isActivationPage)
                loadActivationPage(true);
            else if (isVipPage)
                loadVipPage(true);
        }
    }

    /**
     * Returns the first stored user, or null when the table is empty or the query throws.
     */
    public UserResultBean getUserFromLocal() {
        UserResultBean userResultBean = null;
        try {
            List<UserResultBean> list = DaoManager.getInstance().queryAll(UserResultBean.class);
            if (list != null && list.size() > 0) {
                userResultBean = list.get(0);
            }
            return userResultBean;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fills the activation template in this order: "android", the local id, loginStatus "0", the
     * phone and the userId (empty when it is 0). Example with id 42, phone P and userId 0:
     * ".../index/android?userId=42&loginStatus=0&phoneNumber=P&boxId=". With no stored user the
     * first load uses loginStatus "1" and empty values; after a login redirect that still finds no
     * user, the previous url is loaded again.
     */
    private void loadActivationPage(boolean isLoginRedirect) {
        UserResultBean userResultBean = getUserFromLocal();
        if (userResultBean != null) {
            LogUtils.d("getUserFromLocal = " + "已登录 " + getUserFromLocal().toString());
            if (userResultBean.getUserId() == 0) {
                LogUtils.d("getUserFromLocal = " + "已登录 " + "未授权");
                url = String
                        .format(urlTemplate, "android", userResultBean.getId() + "", "0", userResultBean.getUserPhone(), "");
            } else {
                LogUtils.d("getUserFromLocal = " + "已登录 " + "且授权");
                url = String
                        .format(urlTemplate, "android", userResultBean.getId() + "", "0", userResultBean.getUserPhone(),
                                userResultBean.getUserId() + "");
            }

        } else {
            LogUtils.d("getUserFromLocal = " + "未登录 " + isLoginRedirect);
            if (!isLoginRedirect) {
                url = String.format(urlTemplate, "android", "", "1", "", "");
            }
        }
        LogUtils.d("getUserFromLocal url= " + url);
        webView.loadUrl(url);
    }

    private void loadVipPage(boolean isLoginRedirect) {
        // Phone comes from the saved "move_mobile_number" preference and phoneType is always
        // "android", e.g. ".../activation/getVipPage?phone=P&phoneType=android".
        url = String.format(urlTemplate, PreferenceStore.getDefault().getString("move_mobile_number"), "android");
        LogUtils.d("getUserFromLocal url= " + url);
        webView.loadUrl(url);
    }


    private boolean isCustomScheme(String url) {
        url = url.toLowerCase();
        return URL_PATTERN.matcher(url).matches();
    }

    //通过market找到app
    private boolean tryHandleByMarket(Intent app) {
        boolean ret = false;
        String pkg = app.getPackage();
        // A market link can only be built when the intent names a package; otherwise false is
        // returned and nothing is started.
        if (pkg != null) {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkg));

            try {
                startActivity(marketIntent);
                ret = true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "tryHandleByMarket ActivityNotFoundException: " + e.getLocalizedMessage());
            }
        }

        return ret;
    }

    /**
     * Matches URLs that start with http, https, ftp or file followed by "://", or with inline,
     * data, about or javascript followed by ":", or that contain a ":" before an "@" (user info).
     * The match is case-insensitive.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
}
