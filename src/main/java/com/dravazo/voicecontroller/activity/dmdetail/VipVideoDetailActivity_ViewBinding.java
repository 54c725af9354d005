/*
 * Butter Knife view binding for VipVideoDetailActivity. The constructor looks up each required
 * view by id in the source view, checks its type and assigns it to the matching activity field.
 * unbind nulls those fields and then the target. The fields are usable only after construction,
 * and unbind may run only once.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.view.CustomView;

public class VipVideoDetailActivity_ViewBinding<T extends VipVideoDetailActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; null after unbind, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public VipVideoDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing or the view has
        // another type, and the quoted field description names the field in that error.
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.detial_video, "field 'videoLayout'", RelativeLayout.class);
        target.detial_video_img = Utils.findRequiredViewAsType(source, R.id.detial_video_img, "field 'detial_video_img'", ImageView.class);
        // The episode and recommendation lists each get their own RecyclerView; no adapters are
        // set here.
        target.episodeRecyclerView = Utils.findRequiredViewAsType(source, R.id.detila_episode_recyclerview, "field 'episodeRecyclerView'", RecyclerView.class);
        target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.detila_recommend_recyclerview, "field 'recommendRecyclerView'", RecyclerView.class);
        target.detailName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
        target.detailCollect = Utils.findRequiredViewAsType(source, R.id.detail_collecct, "field 'detailCollect'", ImageView.class);
        target.detailTag = Utils.findRequiredViewAsType(source, R.id.detail_tag, "field 'detailTag'", TextView.class);
        target.tvAbstractIcon = Utils.findRequiredViewAsType(source, R.id.detila_abstract_icon, "field 'tvAbstractIcon'", TextView.class);
        target.tvAbstract = Utils.findRequiredViewAsType(source, R.id.detila_abstract_tv, "field 'tvAbstract'", TextView.class);
        target.detail_line = Utils.findRequiredViewAsType(source, R.id.detail_line, "field 'detail_line'", TextView.class);


        // The id must name the app's own CustomView type in the layout, or the type check fails.
        target.mFloatDragView = Utils.findRequiredViewAsType(source, R.id.vip_iv_floatDragView, "field 'mFloatDragView'", CustomView.class);
        target.epLine = Utils.findRequiredViewAsType(source, R.id.detila_line_icon, "field 'epLine'", ImageView.class);
        target.epTv = Utils.findRequiredViewAsType(source, R.id.detila_episode, "field 'epTv'", TextView.class);
        target.tvEpisode = Utils.findRequiredViewAsType(source, R.id.detila_episode_update, "field 'tvEpisode'", TextView.class);
        target.abLine = Utils.findRequiredViewAsType(source, R.id.detila_line_icon2, "field 'abLine'", ImageView.class);
        target.abTv = Utils.findRequiredViewAsType(source, R.id.detila_abstract, "field 'abTv'", TextView.class);
        target.recommendLine = Utils.findRequiredViewAsType(source, R.id.detila_line_icon3, "field 'recommendLine'", ImageView.class);
        target.recommendTv = Utils.findRequiredViewAsType(source, R.id.detila_recommend, "field 'recommendTv'", TextView.class);

        // The last three are containers: two RelativeLayouts and the ScrollView that holds the
        // detail content.
        target.fullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'fullScreen'", RelativeLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'rootLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.detial_scrollview, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field means the activity no longer holds these views after unbinding.
        target.videoLayout = null;
        target.detial_video_img = null;
        target.episodeRecyclerView = null;
        target.recommendRecyclerView = null;
        target.detailName = null;
        target.detailCollect = null;
        target.detailTag = null;
        target.tvAbstractIcon = null;
        target.tvAbstract = null;
        target.detail_line = null;

        target.mFloatDragView = null;
        target.epLine = null;
        target.epTv = null;
        target.tvEpisode = null;
        target.abLine = null;
        target.abTv = null;
        target.recommendLine = null;
        target.recommendTv = null;


        target.fullScreen = null;
        target.rootLayout = null;
        target.scrollView = null;


        // Clearing target last is what makes the check above fail on any later call.
        this.target = null;
    }
}
