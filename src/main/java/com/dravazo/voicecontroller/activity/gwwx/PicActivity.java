/*
 * Shows one large picture whose URL and name come from Intent extras. onCreate asks for a window
 * with no title, shows a DialogManager dialog and wires the views, and then intIntent starts a
 * Glide load into localPicView. showImageState and showErrorState switch between the picture and
 * the net error view, and both cancel the dialog. The reload button runs intIntent again.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

/**
 * 大图查看
 */
@ParallaxBack
public class PicActivity extends BaseActivity {
    /**
     * Read again from the picLargeUrl extra on every intIntent call; null sends the screen
     * straight to the error state.
     */
    private String largeUrl;     //大图的链接地址
    private String loadedUrl = null;
    private ImageView localPicView; //大图
    private ImageView picBackButton;
    private TextView picNameView;
    private View netErrorView;
    private Button errorReloadButton;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwwx_pic);
        // The dialog stays up until showImageState, showErrorState or onResourceReady cancels it.
        DialogManager.getInstance().showDialog();
        LayoutInflater mInflater = LayoutInflater.from(this);
        final View viewPic = mInflater.inflate(R.layout.activity_pic,null);
        // initView must run first, because intIntent and the state methods use picNameView,
        // localPicView and netErrorView, which are only found there.
        initView();
        intIntent();
    }

    public void initView(){
        localPicView = (ImageView)this.findViewById(R.id.local_pic);
        picNameView = (TextView)this.findViewById(R.id.local_pic_name);
        picBackButton = (ImageView)this.findViewById(R.id.pic_back);
        picBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        netErrorView = this.findViewById(R.id.net_error);
        errorReloadButton = (Button)this.findViewById(R.id.error_reload);
        errorReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reads the same launch Intent again, so it asks for the same URL, and a
                // null URL lands back in the error state.
                intIntent();
            }
        });
    }

    public void intIntent() {
        //获取intent中传递的值
        Intent intent = this.getIntent();
        // Callers must supply the picLargeUrl and picName extras; a missing picName leaves the
        // name view empty.
        largeUrl = intent.getStringExtra("picLargeUrl");
        String picName = intent.getStringExtra("picName");
        picNameView.setText(picName);
        if (largeUrl != null) {
            // This hides any error view left by an earlier failed try. It also cancels the dialog,
            // so the dialog is already closed while Glide loads.
            showImageState();
            Glide.with(this)
                    .load(largeUrl)
                    .apply(ImageUtils.getDefaultOptions(localPicView, R.mipmap.local_default))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            showErrorState();
                            // Returning false lets Glide go on with its usual failure handling,
                            // such as an error image set in the options.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // showImageState already cancelled the dialog, and this repeats it
                            // once the image is ready.
                            DialogManager.getInstance().cancelDialog();
                            // The bitmap is kept only when Glide delivers a BitmapDrawable. Returning false
                            // still lets Glide put the drawable into localPicView.
                            if (resource instanceof BitmapDrawable) {
                                bitmap =  ((BitmapDrawable) resource).getBitmap();
                            }
                            return false;
                        }
                    }).into(localPicView);
        } else {//链接为空
            // A missing URL leads here. A failed load shows the reload view from onLoadFailed.
            showErrorState();
        }
    }



    /**
     * 显示联网失败的状态
     */
    private void showErrorState() {
        DialogManager.getInstance().cancelDialog();
        // GONE takes the picture out of the layout instead of only hiding it.
        localPicView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正常图片的状态
     */
    private void showImageState() {
        DialogManager.getInstance().cancelDialog();
        localPicView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

}
