package com.dravazo.voicecontroller.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.utils.ImageUtils;

/**
 * 通用的ViewHolder初始化缓存利用SparseArray
 * 配合BaseDelegateAdapter使用，实现不同类型的条目的分类使用该类可以省去书写一些repeat codes
 * 文件名: com.dravazo.voicecontroller.base.BaseViewHolder.
 * 作用: 通用的ViewHolder，码代码解耦
 */
public class BaseViewHolder extends RecyclerView.ViewHolder{
    // ITEM布局
    private View rootView;
    // item控件缓存
    private SparseArray<View> views;
    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        views = new SparseArray<>();
    }
    //通过id去获取view
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置View是否显示
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if(null != view)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Will set the text of a TextView.
     * @param viewId The view id.
     * @param value The text to put in the text view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        if(null != view)
            view.setText(value);
        return this;
    }
    /**
     * Will set the img of a ImageView.
     * @param viewId The view id.
     * @param resId The img  to put in the resId view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        if(null != view)
            view.setImageResource(resId);
        return this;
    }

    /**
     * glide 加载网络图片
     * @param mContext
     * @param viewId
     * @param imgUrl
     * @return
     */
    public BaseViewHolder loadImage(final Context mContext,int viewId,String imgUrl,int drawableID) {
        try
        {
            ImageView view = findView(viewId);
            if(null != view)
            {
                // CENTER_CROP is set before the placeholder goes in, then switched to FIT_XY for
                // the loaded image, so the order matters.
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //取默认图片大小
                view.setImageResource(drawableID);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setAdjustViewBounds(true);
                // Any exception during the load is printed and swallowed; the holder is still
                // returned for chaining.
                Glide.with(mContext)
                        .load(imgUrl)
                        .apply(ImageUtils.getAdjustedRequestOptions(view, drawableID))//设置默认图片
                        .into(view);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Cancels any pending load on the view so a recycled holder does not show an older image.
     */
    public void clearImage(final Context mContext,int viewId){
        final ImageView view = findView(viewId);
        if(null != view)
        {

            Glide.with(mContext)
                    .clear(view);
        }
    }

    /**
     * Will set the image of an ImageView from a bitmap.
     *
     * @param viewId The view id.
     * @param bitmap The image bitmap.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        if(null != view)
            view.setImageBitmap(bitmap);
        return this;
    }
    /**
     * Will set the image of an ImageView from a drawable.
     *
     * @param viewId The view id.
     * @param drawable The image drawable.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        if(null != view)
            view.setImageDrawable(drawable);
        return this;
    }
    /**
     * Will set background color of a view.
     *
     * @param viewId The view id.
     * @param color A color, not a resource id.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        if(null != view)
            view.setBackgroundColor(color);
        return this;
    }
    /**
     * Will set background of a view.
     * @param viewId The view id.
     * @param backgroundRes A resource to use as a background.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = findView(viewId);
        if(null != view)
            view.setBackgroundResource(backgroundRes);
        return this;
    }
    /**
     *  Will set text color of a TextView.
     *
     * @param viewId The view id.
     * @param textColor The text color.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        if(null != view)
            view.setTextColor(textColor);
        return this;
    }



    /**
     * Will set the alpha of a view.
     *
     * @param viewId The view id.
     * @param value The alpha value.
     * @return The BaseViewHolder for chaining.
     */
    @SuppressLint("NewApi")
    public BaseViewHolder setAlpha2(int viewId, float value) {
        // Unlike the other setters, there is no null check here: a missing id throws
        // NullPointerException.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            // A zero-length animation that persists fills in for setAlpha on API levels below 11.
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }
    /**
     * Add links into a TextView.
     *
     * @param viewId The id of the TextView to linkify.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        if(null != view)
            Linkify.addLinks(view, Linkify.ALL);
        return this;
    }
    /**
     * Apply the typeface to the given viewId, and enable subpixel rendering.
     *
     * @param viewIds The viewIds that will be affected.
     * @param typeface The new typeface to apply to the view.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // An empty id list does nothing and still returns this.
        for(int viewId : viewIds) {
            TextView view = findView(viewId);
            if(null != view) {
                view.setTypeface(typeface);
                // OR-ing keeps existing paint flags and only adds subpixel rendering.
                view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }
        return this;
    }
    /**
     * Will set the progress of a ProgressBar.
     *
     * @param viewId The view id.
     * @param progress The progress.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        if(null != view)
            view.setProgress(progress);
        return this;
    }
    /**
     * Will set the progress_graph and max of a ProgressBar.
     *
     * @param viewId The view id.
     * @param progress The progress_graph.
     * @param max The max value of a ProgressBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        if(null != view) {
            // Max is set before progress so a progress above the old max is not clamped.
            view.setMax(max);
            view.setProgress(progress);
        }
        return this;
    }
    /**
     * Will set the max of a ProgressBar.
     *
     * @param viewId The view id.
     * @param max The max value of a ProgressBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        if(null != view)
            view.setMax(max);
        return this;
    }
    /**
     * Will set the rating of a RatingBar.
     *
     * @param viewId The view id.
     * @param rating The rating of a RatingBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        if(null != view)
            view.setRating(rating);
        return this;
    }
    /**
     * Will set the rating and max of a RatingBar.
     *
     * @param viewId The view id.
     * @param rating The rating.
     * @param max The max value of a RatingBar.
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        if(null != view) {
            // Max is set before rating, for the same clamping reason as setProgressWithMax.
            view.setMax(max);
            view.setRating(rating);
        }
        return this;
    }
    /**
     * Will set the tag of a view.
     *
     * @param viewId The view id.
     * @param tag The tag;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        if(null != view)
            view.setTag(tag);
        return this;
    }
    /**
     * Will set the tag of a view.
     *
     * @param viewId The view id.
     * @param key The key of tag;
     * @param tag The tag;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setKeyedTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        if(null != view)
            view.setTag(key, tag);
        return this;
    }
    /**
     * Will set the checked of a checkable.
     *
     * @param viewId The view id.
     * @param checked The checked;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        // The cast happens before the null check; a view that is not Checkable throws
        // ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        if (null != view)
            view.setChecked(checked);
        return this;
    }
    /**
     * Sets the on click listener of the view.
     *
     * @param viewId The view id.
     * @param listener The on click listener;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        if(null != view)
            view.setOnClickListener(listener);
        return this;
    }
    /**
     * Sets the on touch listener of the view.
     *
     * @param viewId The view id.
     * @param listener The on touch listener;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        if(null != view)
            view.setOnTouchListener(listener);
        return this;
    }
    /**
     * Sets the on long click listener of the view.
     *
     * @param viewId The view id.
     * @param listener The on long click listener;
     * @return The BaseViewHolder for chaining.
     */
    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        if(null != view)
            view.setOnLongClickListener(listener);
        return this;
    }
}
