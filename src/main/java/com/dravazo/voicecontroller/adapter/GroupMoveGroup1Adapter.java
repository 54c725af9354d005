/*
 * Shows the content items of one group as images and reports a click on any of them to the home
 * view contract with the group, the clicked entity and its adapter position. The constructor
 * copies the group's content list once into the adapter's own list, so later changes to the
 * group's list are not shown. Inflation uses the parent's context and Glide uses the image view's
 * context, so the adapter stores no Context of its own.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.GwwxHomeContract;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMoveGroup1Adapter extends RecyclerView.Adapter {

    public static final String logTag = "GroupMoveGroup1Adapter";
    /**
     * Kept so every click can report which group its item belongs to.
     */
    private ChangChengGroupEntity group;
    private GwwxHomeContract.GwwxHomeView listener;
    /**
     * Filled only in the constructor and changed nowhere else, so the item count stays fixed for
     * the adapter's life.
     */
    private List<FooterRecomEntity> items = new ArrayList<>();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Group1ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GroupMoveGroup1Adapter(@NonNull ChangChengGroupEntity group, GwwxHomeContract.GwwxHomeView listener) {
        this.group = group;
        this.listener = listener;
        items.clear();
        // group is marked NonNull, and addAll throws if its content list is null.
        items.addAll(group.getContentList());
    }

    public Group1ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_move_group1_item, parent, false);
        Group1ViewHolder holder = new Group1ViewHolder(view);
        return holder;
    }

    public void bindItem(final Group1ViewHolder holder, final int position) {
        final FooterRecomEntity entity = items.get(position);
        String url = entity.getGroupContentImageAddress();
        Log.d(logTag, "onBindViewHolder: " + url);
        // Uses the image view's context because the adapter keeps none; group_move_kefu is passed
        // as the fallback resource for these options.
        Glide.with(holder.imageView.getContext())
                .load(url)
                .apply(ImageUtils.getAdjustedRequestOptions(holder.imageView,
                        R.mipmap.group_move_kefu))
                .into(holder.imageView);
        // The tag stores the position from this bind, while the click reports getAdapterPosition
        // read at click time.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or its data change has not yet been laid out.
                    listener.onGroup1ItemClick(view, group, entity, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the root view, which takes clicks, and the image view found in it.
     */
    class Group1ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView imageView;

        public Group1ViewHolder(View root) {
            super(root);
            this.rootView = root;
            imageView = (ImageView) rootView.findViewById(R.id.group_move_group1_item_img);
        }
    }
}
