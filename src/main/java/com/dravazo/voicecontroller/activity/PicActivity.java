/*
 * Shows one large picture whose URL and caption arrive as intent extras. onCreate shows the shared
 * loading dialog, binds the views and then calls intIntent. intIntent either switches to the
 * picture view and hands the URL to Glide or, with no URL, switches to the error view. The reload
 * button runs intIntent again, so the whole path is repeated from the same intent extras. The
 * loading dialog is a single DialogManager instance, and it is cancelled by showPicture, by
 * showNetError or by the Glide ready callback.
 */
package com.dravazo.voicecontroller.activity;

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
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;

/**
 * 大图显示界面
 */
@ParallaxBack
public class PicActivity extends BaseActivity {
     private ImageView backButton;//返回按钮
     private ImageView picImage;//存放图片的imageView
     private String picLargeUrl;
     private TextView picNameText;//图片名称
     /**
     * 网络错误界面
     */

     private View netErrorView;
     private Button errorReloadButton;
     /**
      * Holds the decoded image from the last successful load; it stays null until onResourceReady
      * runs.
      */
     private Bitmap bitmap;
     private String picUrl=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        DialogManager.getInstance().showDialog();
        LayoutInflater.from(this).inflate(R.layout.activity_pic, null);
        // initView must run before intIntent, because intIntent writes to picNameText and
        // picImage, and those fields are null until they are looked up.
        initView();
        intIntent();//初始化意图数据
    }

    public void initView(){
        picImage=(ImageView)findViewById(R.id.local_pic);
        picNameText =(TextView)findViewById(R.id.local_pic_name);
        backButton=(ImageView)findViewById(R.id.pic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
          /*网络出错界面*/
        netErrorView = findViewById(R.id.net_error);
        errorReloadButton = (Button)findViewById(R.id.error_reload);
        errorReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reads the same intent again, so if the URL extra was never set it only
                // shows the error view again.
                intIntent();//刷新控件，放在初始化意图数据即可
            }
        });
    }
    /**
     * 初始化意图数据
     */
    public void intIntent(){
        Intent intent=getIntent();
        intent.getStringExtra("picurl");
        picLargeUrl = intent.getStringExtra("picLargeUrl");
        String picName = intent.getStringExtra("picName");
        picNameText.setText(picName);
        // A null URL, for example when the extra was never put in the intent, skips Glide and
        // shows the error view.
        if(picLargeUrl !=null){
            // The image view is made visible before the request starts, so the placeholder from
            // the adjusted request options shows while loading.
            showPicture();
            Glide.with(PicActivity.this).load(picLargeUrl)
                    .apply(ImageUtils.getAdjustedRequestOptions(picImage, R.mipmap.local_default))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its default failure
                            // handling on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            DialogManager.getInstance().cancelDialog();
                            // Keeps the bitmap behind the loaded drawable in the field; drawables
                            // that are not a BitmapDrawable, such as animated GIFs, leave it null.
                            bitmap = resource instanceof BitmapDrawable ? ((BitmapDrawable)resource).getBitmap() : null;
                            // Returning false lets Glide still put the drawable into picImage
                            // itself.
                            return false;
                        }
                    })
                    .into(picImage);
        }else{
            showNetError();
        }
    }

    /**
     * 没有图片地址时显示错误界面
     */
    private void showNetError(){
        // Cancels the dialog from onCreate here because no load starts on this path and nothing
        // else would dismiss it.
        DialogManager.getInstance().cancelDialog();
        picImage.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示图片
     */
    private void showPicture(){
        DialogManager.getInstance().cancelDialog();
        picImage.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }
}
