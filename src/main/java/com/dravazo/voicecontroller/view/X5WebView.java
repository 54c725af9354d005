package com.dravazo.voicecontroller.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The browser screens' web view (R.id.webview in activity_browser): the X5 WebView, inflated from
 * the layout.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
