/*
 * Shows an error screen with a top title, an optional subtitle, a message, an optional icon and a
 * message colour, all passed as intent extras through startErrorTipActivity. onCreate binds the
 * views with ButterKnife, reads the extras once and attaches the click listeners; onStart then
 * fills the views from those values every time the screen becomes visible. A value of -1 for the
 * icon or the colour means the default is kept.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;

@ParallaxBack
public class ErrorTipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by startErrorTipActivity, which writes them, and readIntent, which reads
     * them.
     */
    private static final String TOP_TITLE_KEY = "topTitle";
    private static final String ICON_KEY = "icon";
    private static final String ERROR_TITLE_KEY = "errorTitle";
    private static final String ERROR_CONTENT_COLOR_KEY = "errorContentColor";
    private static final String ERROR_CONTENT_KEY = "errorContent";
    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.include_top_title)
    TextView titleTop;

    @BindView(R.id.error_close)
    Button errorClose;

    @BindView(R.id.error_icon)
    ImageView errorIcon;

    @BindView(R.id.error_icon_big)
    ImageView errorIconBig;

    @BindView(R.id.error_content_title)
    TextView errorContentTitle;

    @BindView(R.id.error_content)
    TextView errorContent;

    private String topTitle;
    private String errorTitle;
    private String errorContentText;

    /**
     * -1 means that no icon or colour was given; readIntent also falls back to -1 when an extra is
     * absent.
     */
    private int icon = -1, errorContentColor = -1;

    /**
     * The icon and colour are ints, so callers pass -1 for none, as
     * ChangChengMoveActivity.errorTip does.
     */
    public static void startErrorTipActivity(@NonNull Context context, @NonNull String topTitle, @Nullable int iconRes,
                                             @Nullable String errorTitle, @NonNull String errorContent, @Nullable int errorContentColor) {
        Intent intent = new Intent(context, ErrorTipActivity.class);
        intent.putExtra(TOP_TITLE_KEY, topTitle);
        intent.putExtra(ICON_KEY, iconRes);
        intent.putExtra(ERROR_TITLE_KEY, errorTitle);
        intent.putExtra(ERROR_CONTENT_KEY, errorContent);
        intent.putExtra(ERROR_CONTENT_COLOR_KEY, errorContentColor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // Views must be bound before bindListeners and before the first updateViews call in
        // onStart.
        ButterKnife.bind(this);
        readIntent();
        bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running here rather than in onCreate reapplies the stored values each time the activity
        // becomes visible again.
        updateViews();
    }

    /**
     * Absent string extras become null and absent int extras become -1; with no intent the fields
     * keep their initial values.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            topTitle = intent.getStringExtra(TOP_TITLE_KEY);
            icon = intent.getIntExtra(ICON_KEY, -1);
            errorTitle = intent.getStringExtra(ERROR_TITLE_KEY);
            errorContentText = intent.getStringExtra(ERROR_CONTENT_KEY);
            errorContentColor = intent.getIntExtra(ERROR_CONTENT_COLOR_KEY, -1);
        }
    }

    private void updateViews() {

        // A null top title falls back to the same error_jiemian string that ChangChengMoveActivity
        // passes.
        if (topTitle != null) {
            titleTop.setText(topTitle);
        } else {
            String title = getResources().getString(R.string.error_jiemian);
            titleTop.setText(title);
        }

        // Without a subtitle its view is hidden with GONE, so it takes no space.
        if (errorTitle != null) {
            errorContentTitle.setVisibility(View.VISIBLE);
            errorContentTitle.setText(errorTitle);
        } else {
            errorContentTitle.setVisibility(View.GONE);
        }

        if (errorContentText != null) {
            errorContent.setText(errorContentText);
        } else {
            errorContent.setText("");
        }

        String max = getResources().getString(R.string.qidai);

        boolean isMax = false;
        // The large icon is used when either the subtitle or the message equals the qidai string;
        // otherwise the small icon is used. Either way the image is replaced only when a resource
        // id other than -1 was passed.
        if (max.equals(errorTitle) || max.equals(errorContentText)) {
            isMax = true;
        }
        if (isMax) {
            errorIconBig.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.GONE);
            if (icon != -1)
                errorIconBig.setImageResource(icon);
        } else {
            errorIconBig.setVisibility(View.GONE);
            errorIcon.setVisibility(View.VISIBLE);
            if (icon != -1)
                errorIcon.setImageResource(icon);
        }

        // The value is used as a colour resource id, not as a colour; -1 selects black.
        if (errorContentColor != -1){
            errorContent.setTextColor(getResources().getColor(errorContentColor));
        }else {
            errorContent.setTextColor(getResources().getColor(android.R.color.black));
        }


    }


    private void bindListeners() {
        backArrow.setOnClickListener(this);
        errorClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
            // Both the back arrow and the close button simply finish the screen.
            case R.id.error_close:
                finish();
                break;
        }
    }

}
