/*
 * Hosts a market web page in an X5 WebView and connects it to native features. onCreate picks a
 * URL mode from markers in the intent's "url" extra (activation, VIP, number market, payment host
 * or plain) and wires several pieces: a WebViewClient that hands non-web schemes to other apps or
 * the store, a chrome client that routes single-file requests to a CameraPickerPopup, a download
 * prompt, and an "appSDK" JavaScript bridge that starts login. Results come back through
 * onActivityResult: login request 1001 rebuilds the activation or VIP URL, and image requests
 * complete the shared filePathCallback. The back key closes the picker first, then walks WebView
 * history, then leaves.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.utils.CameraPickerPopup;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UserInfoHelper;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.autolayout.AutoRelativeLayout;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 承载市场页面
 */
@ParallaxBack
public class BrowserMarketActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = BrowserMarketActivity.class.getName();
    private X5WebView webView;
    /**
     * Confirmation dialog reused by the download listener; clearDialog dismisses it and sets it to
     * null, so later calls to clearDialog do nothing.
     */
    public AlertDialog dialog;
    private ImageView backButton;
    private TextView closeButton;
    private ImageView reloadButton;
    private AutoRelativeLayout titleLayout;
    private String url;
    private Context context;
    TextView titleView;

    private View errorView;
    private Button errorReloadButton;
    /**
     * Format string built in onCreate for activation or VIP pages and filled by loadUserPage or
     * loadVipPage.
     */
    private String urlTemplate;
    private boolean isActivationPage = false;
    private boolean isVipPage = false;

    /**
     * Last Referer value observed, sent when loading a URL on the wx.tenpay.com host;
     * shouldInterceptRequest and shouldOverrideUrlLoading keep overwriting it.
     */
    private String referer = "http://merchant.example";
    /**
     * Decoded redirect target waiting to be loaded on a later onResume; the empty string means
     * nothing is pending.
     */
    private String pendingUrl = "";
    /**
     * Makes the first onResume after onCreate skip the pending redirect, so it loads only when the
     * user comes back to this activity.
     */
    private boolean skipFirstResume = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if(Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(16777216, 16777216);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_browser);
        webView = (X5WebView) findViewById(R.id.webview);
        dialog = new AlertDialog.Builder(this).create();
        backButton = (ImageView) findViewById(R.id.browser_back);
        reloadButton = (ImageView) findViewById(R.id.browser_reload);
        titleLayout = (AutoRelativeLayout) findViewById(R.id.browser_title_layout);
        closeButton = (TextView) findViewById(R.id.browser_close);
        titleView = (TextView)findViewById(R.id.browser_title);

        //异常页面信息
        errorView = findViewById(R.id.browser_net_error);
        errorReloadButton = (Button)findViewById(R.id.error_reload);
        errorReloadButton.setOnClickListener(this);

        context = this;
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        fileChooser = new CameraPickerPopup(this);

        // Without a usable URL the activity shows a toast and finishes, and none of the WebView
        // setup below runs.
        url = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(url)){
            ToastUtils.getInstance().show2("数据异常，请联系客服");
            finish();
        }else {
            // A URL containing both markers gets both flags set, but urlTemplate keeps the VIP
            // template because that assignment comes second.
            if(url != null && url.contains("activation/page/index")){
                // Five slots filled in order by loadUserPage: path segment, userId, loginStatus,
                // phoneNumber, boxId.
                urlTemplate = url+"/%s?userId=%s&loginStatus=%s&phoneNumber=%s&boxId=%s";
                isActivationPage = true;
            }else{
                isActivationPage = false;
            }
            if(url != null && url.contains("activation/getVipPage")){
                urlTemplate = url+"?phone=%s&phoneType=%s";
                isVipPage = true;
            }else{
                isVipPage = false;
            }

            // Example: ".../view/num_market" becomes ".../view/num_market?userId=42" when the
            // stored user id is 42.
            if(url != null && url.contains("view/num_market")){
                url = url + String.format("?userId=%s", UserInfoHelper.getInstance(getApplicationContext()).getUserId());
            }

            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e(TAG, "shouldOverrideUrlLoading: "+url );
                    // ordinary web URLs are left to the WebView itself
                    if (isSchemeUrl(url)) {
                        return false;
                    }
                    try {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    // Payment host URLs are loaded with the recorded Referer, either as a header
                    // or, on the two listed 4.4 releases, through a script redirect whose base URL
                    // is that Referer; afterwards the URL becomes the next Referer.
                    if(url.contains("https://wx.tenpay.com")){
                        if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)){
                            webView.loadDataWithBaseURL(referer,"<script>window.location.href=\""+toJsStringContent(url)+"\";</script>","text/html", "utf-8", null);
                        }else {
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Referer", referer);
                            view.loadUrl(url, headers);
                        }
                        referer = url;
                    }else{
                        Intent intent;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        }catch (URISyntaxException e) {
                            Log.e(TAG, "URISyntaxException: "+e.getLocalizedMessage());
                            return true;
                        }
                        // Clearing the component and selector means the intent resolves through
                        // normal intent filtering rather than going straight to a class named
                        // inside the URL.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        // When no activity resolves the intent, the store page for its package is
                        // tried instead.
                        if (getPackageManager().resolveActivity(intent, 0) != null) {
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG, "ActivityNotFoundException: "+e.getLocalizedMessage());
                            }
                        } else {
                            tryOpenInMarket(intent);
                        }
                    }
                    return true;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    String pageUrl = request.getUrl().toString();
                    Map<String, String> headers = request.getRequestHeaders();
                    Log.e("测试URI", pageUrl);
                    for(Map.Entry<String, String> header : headers.entrySet()){
                        Log.d("测试header", header.getKey() + "  " + header.getValue());
                    }
                    // Each intercepted request that carries a Referer header updates the shared
                    // referer field.
                    if(headers.containsKey("Referer")){
                        referer = headers.get("Referer");
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public void onPageFinished(WebView view, String s) {
                    super.onPageFinished(view,s);
                    LogUtils.debug("onPageFinished= "+s);
                    // A load ending on about:blank is treated as a failure and the error view is
                    // shown in place of the page.
                    if(s.endsWith("about:blank")){
                        errorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }

                    DialogManager.getInstance().cancelDialog();

                }

                @Override
                public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                    LogUtils.debug("onPageStarted= "+s);
                    super.onPageStarted(view, s, bitmap);

                    // onPageStarted shows the shared loading dialog and onPageFinished or
                    // onReceivedError cancels it, so each page start is paired with a cancel.
                    DialogManager.getInstance().showDialog();

                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Cancelling on any SSL error stops that load instead of continuing past the
                    // certificate problem.
                    sslErrorHandler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    DialogManager.getInstance().cancelDialog();

                    LogUtils.debug("errorCode= "+errorCode +" description="+description
                    +" failingUrl="+failingUrl);
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            });

            webView.setWebChromeClient(new CustomWebChromeClient() {

                IX5WebChromeClient.CustomViewCallback myCallback;
                View videoViewContainer;
                View videoViewOriginal;

                @Override
                public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                    return super.onJsConfirm(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onReceivedTitle(WebView arg0, String title) {
                    super.onReceivedTitle(arg0, title);
                    titleView.setText(title);
                }


                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

                    // For full-screen content, the web_filechooser frame is taken out of its
                    // parent and the supplied view put in its place; onHideCustomView swaps them
                    // back.
                    FrameLayout parent = (FrameLayout) findViewById(R.id.web_filechooser);
                    ViewGroup vp = (ViewGroup) parent.getParent();
                    vp.removeView(parent);
                    vp.addView(view);

                    videoViewContainer = view;
                    videoViewOriginal = parent;

                    myCallback = customViewCallback;
                }

                @Override
                public void onHideCustomView() {
                    // The callback is told first that the custom view is gone, then the original
                    // frame is restored into the same parent.
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }

                    if (videoViewContainer != null) {
                        ViewGroup vp = (ViewGroup) videoViewContainer.getParent();
                        vp.removeView(videoViewContainer);
                        vp.addView(videoViewOriginal);
                    }

                }

                @Override
                public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
                    return super.onJsAlert(null, arg1, arg2, arg3);
                }
            });
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String arg1, String arg2, String arg3,
                                            long arg4) {
                    HiveLogger.debug(TAG, "url: apkurl=" + url + " arg1=" + arg1 + " arg2="+ arg2 + " arg3="+ arg3 +" arg4="+ arg4 );
                    // Downloads start only after the user confirms; the URL then goes to
                    // DownloadController using the activity context.
                    DialogUtils.showExitDialog(dialog, VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {
                        @Override
                        public void onConfirm(String text) {
                            DownloadController.getInstance().enqueueSystemDownload(context, url);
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

            // Pages call appSDK.openJoin() to open LoginActivity with request code 1001, which
            // onActivityResult uses to rebuild the activation or VIP URL.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public boolean openJoin() {
                    Intent i = new Intent(BrowserMarketActivity.this,LoginActivity.class);
                    startActivityForResult(i, 1001);
                    LogUtils.info("openJoin");
                    return true;
                }
            }, "appSDK");

            WebSettings webSettings = webView.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
            webSettings.setAppCacheEnabled(true);// 是否使用缓存
            webSettings.setDomStorageEnabled(true);// DOM Storage
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
            // Cache, database and geolocation storage each get their own private app directory
            // from getDir.
            webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
            webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
            webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                    .getPath());
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(0);
            }
            // Example: for ".../pay?x=1&redirect_url=https%3A%2F%2Fa" the text after the first
            // "redirect_url=" is kept still encoded and loaded after decoding on a later onResume.
            if(url.contains("https://wx.tenpay.com")){
                if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)){
                    webView.loadDataWithBaseURL(referer,"<script>window.location.href=\""+toJsStringContent(url)+"\";</script>","text/html", "utf-8", null);
                }else {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Referer", referer);
                    webView.loadUrl(url, headers);
                }
                pendingUrl = url.split("redirect_url=")[1];
            }else {
                // Activation and VIP pages are built from stored user data instead of loading the
                // raw extra.
                if (isActivationPage) {
                    loadUserPage(false);
                } else if (isVipPage) {
                    loadVipPage(false);
                } else {
                    webView.loadUrl(url);
                }
            }

            // Creates the cookie sync manager and syncs once after the first load has been
            // requested.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }

    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        // The resume right after onCreate only clears the flag; later resumes load and clear any
        // pending redirect.
        if(skipFirstResume){
            skipFirstResume = false;
        }else{
            if(!pendingUrl.equals("")) {
                String redirectUrl = URLDecoder.decode(pendingUrl);
                webView.loadUrl(redirectUrl);
                pendingUrl = "";
            }
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key order: close the picker and complete its callback with null, else step back in
        // history and reveal the close button, else default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(fileChooser != null && fileChooser.isShowing()){
                LogUtils.trace("onBackPressed 11");
                if(filePathCallback != null){
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                fileChooser.dismissPopup();
            } else if(webView!= null && webView.canGoBack()){
                webView.goBack();
                closeButton.setVisibility(View.VISIBLE);
            }else{
                return  super.onKeyDown(keyCode, event);
            }

            return true;
        }
        return  super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_reload:
                if (webView != null) {
                    webView.reload();
                }
                break;
            case R.id.browser_back:

                // The toolbar back button walks history like the back key and finishes only when
                // there is nothing to go back to.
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

    @Override
    protected void onDestroy() {
        // The WebView is stopped and its cache, history and form data cleared before it is
        // destroyed.
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroyDrawingCache();
            webView.destroy();
        }
        setResult(RESULT_OK, new Intent());
        clearDialog();
        DialogManager.getInstance().cancelDialog();
        finish();

    }

    public void clearDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }

    private CameraPickerPopup fileChooser;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.debug("requestCode=" + requestCode + " resultCode="+ resultCode  );
        // A successful login (1001) rebuilds the page with fromLogin true, so a still-missing user
        // leaves the previous URL in place.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if(isActivationPage){
                loadUserPage(true);
            }else if(isVipPage){
                loadVipPage(true);
            }
        }
        // The callback is always completed and cleared: with a Uri on success for code 300 or 200,
        // otherwise with null.
        if(filePathCallback != null){
            // Code 300 takes the path held in fileChooser.imagePath; code 200 resolves the
            // returned content Uri to a file path through MediaStore.
            if (requestCode == 300 && resultCode == RESULT_OK) {
                filePathCallback.onReceiveValue(Uri.parse(fileChooser.imagePath));
                filePathCallback = null;
            } else if (requestCode == 200 && resultCode == RESULT_OK) {
                Log.i(TAG, "RESULT_LOAD_IMAGE");
                Uri selectedImage = intent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // With no cursor the request is completed with null, so the page does not wait
                // forever.
                if (cursor == null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }
                try {
                    // Reads the DATA column of the first row, and the finally block closes the
                    // cursor even if reading fails.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    fileChooser.pendingPath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                filePathCallback.onReceiveValue(Uri.parse(fileChooser.pendingPath));
                filePathCallback = null;
            }else{
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }


    public UserResultBean getUserFromLocal(){
        UserResultBean userResultBean = null;
        try {
            // Returns the first stored UserResultBean, or null when the table is empty or the
            // query throws.
            List<UserResultBean> userResultBeans = DaoProvider.getSearchHistoryManager().queryAll(UserResultBean.class);
            if(userResultBeans!=null && userResultBeans.size() >0) {
                userResultBean = userResultBeans.get(0);
            }
        }catch (Exception e){

        }
        return userResultBean;
    }

    /**
     * Chrome client base whose single-Uri file requests all store their callback in the activity's
     * filePathCallback and open the picker popup.
     */
    class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> filePathCallback2, FileChooserParams fileChooserParams) {
            LogUtils.trace("onShowFileChooser");
            // The Uri[] variant keeps the default behaviour and never opens the picker popup.
            return super.onShowFileChooser(webview, filePathCallback2, fileChooserParams);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            LogUtils.trace("openFileChooser 4.1");
            // A new request overwrites any earlier callback still held in the shared field.
            filePathCallback = valueCallback;
            launchFileChooser();
        }

        // For Android 3.0+
        public void openChooserWithType(ValueCallback<Uri> valueCallback, String acceptType) {
            LogUtils.trace("openFileChooser 3.0+");
            filePathCallback = valueCallback;
            launchFileChooser();

        }

        //support for < 3.0
        public void openChooserLegacy(ValueCallback<Uri> valueCallback) {
            LogUtils.trace("openFileChooser 《3.0");
            filePathCallback = valueCallback;
            launchFileChooser();

        }

        /**
         * If the popup is cancelled, the pending callback gets null so the page's file request
         * ends.
         */
        private void launchFileChooser(){
            if(fileChooser!=null){
                fileChooser.showPopup(new CameraPickerPopup.CancelCallback() {
                    @Override
                    public void onCancel() {
                        if(filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Single pending file request shared by the chrome client, onActivityResult and the back
     * handlers; set to null after each delivery so a value is sent only once.
     */
    private ValueCallback<Uri> filePathCallback;

    private static final Pattern URL_PATTERN = Pattern
            .compile("(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");


    /**
     * Opens the market details page for the intent's package; returns true only when that activity
     * started, and false when the intent has no package.
     */
    private boolean tryOpenInMarket(Intent intent) {
        boolean tryMarket = false;
        String packageName = intent.getPackage();
        if (packageName != null) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id="+packageName));
            try {
                startActivity(marketIntent);
                tryMarket = true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "tryHandleByMarket ActivityNotFoundException: "+e.getLocalizedMessage());
            }
        }
        return tryMarket;
    }

    /**
     * Escapes a value so it can sit inside a double-quoted JavaScript string within a script tag.
     */
    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean isSchemeUrl(String url) {
        // The pattern must match the whole string; lowercasing does not change the result because
        // the pattern is already case-insensitive.
        final String lower = url.toLowerCase();
        Matcher matcher = URL_PATTERN.matcher(lower);
        return matcher.matches();
    }

    @Override
    public void onBackPressed() {
        LogUtils.trace("onBackPressed start");
        // When the picker is open, back only closes it and completes the pending callback with
        // null.
        if(fileChooser != null && fileChooser.isShowing()){
            LogUtils.trace("onBackPressed 11");
            if(filePathCallback != null){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            fileChooser.dismissPopup();
        }else {
            LogUtils.trace("onBackPressed 22");
            super.onBackPressed();
        }
    }

    private void loadVipPage(boolean fromLogin){
        // Example: with stored number "p", ".../activation/getVipPage?phone=p&phoneType=android";
        // fromLogin does not change the result.
        url = String.format(urlTemplate,
                PreferenceStore.getDefault().getString("move_mobile_number"),
                "android");
        LogUtils.debug("getUserFromLocal url= "+url);
        webView.loadUrl(url);
    }

    private void loadUserPage(boolean fromLogin){
        // Example for id 7, phone "p", userId 0:
        // ".../index/android?userId=7&loginStatus=0&phoneNumber=p&boxId="; a nonzero userId also
        // fills boxId.
        UserResultBean userInfo = getUserFromLocal();
        if(userInfo!= null){
            LogUtils.debug("getUserFromLocal = "+ "已登录 "+getUserFromLocal().toString());
            if(userInfo.getUserId() == 0){
                LogUtils.debug("getUserFromLocal = "+ "已登录 未授权");
                url = String.format(urlTemplate, "android",
                        ""+userInfo.getId(),
                        "0",userInfo.getUserPhone(), "");
            }else{
                LogUtils.debug("getUserFromLocal = "+ "已登录 且授权");
                url = String.format(urlTemplate, "android",
                        ""+userInfo.getId(),
                        "0", userInfo.getUserPhone(), "" + userInfo.getUserId());
            }
        }else{
            LogUtils.debug("getUserFromLocal = "+ "未登录 "+fromLogin);
            // With no stored user on first load, loginStatus is "1" and the other slots are empty;
            // after a login callback url is left unchanged and reloaded.
            if(!fromLogin) {
                url = String.format(urlTemplate, "android",
                        "", "1", "", "");
            }
        }

        LogUtils.debug("getUserFromLocal url= "+url);
        webView.loadUrl(url);
    }
}
