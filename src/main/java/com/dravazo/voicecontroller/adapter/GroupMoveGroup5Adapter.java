/*
 * Shows every entry of a group's content list as an image-only row, with no offset between rows
 * and entries. The constructor copies the group's entries. bindItem loads each entry's image with
 * Glide and wires a click that passes the group, the entry and the row position to
 * onGroup5ItemClick of the home view.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class GroupMoveGroup5Adapter extends RecyclerView.Adapter<GroupMoveGroup5Adapter.Group5ItemHolder> {

    private ChangChengGroupEntity groupEntity;
    private GwwxHomeContract.GwwxHomeView itemClickListener;
    /**
     * Filled from the group in the constructor. Row n shows entry n.
     */
    private List<FooterRecomEntity> contentList = new ArrayList<>();

    public GroupMoveGroup5Adapter(@NonNull ChangChengGroupEntity groupEntity, GwwxHomeContract.GwwxHomeView itemClickListener) {
        this.groupEntity = groupEntity;
        this.itemClickListener = itemClickListener;
        contentList.clear();
        contentList.addAll(groupEntity.getContentList());
    }

    public Group5ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_move_group5_item, parent, false);
            return new Group5ItemHolder(view);
    }

    public void bindItem(final Group5ItemHolder holder, int position) {
        // Unlike the other group adapters here, the row position is used directly as the list
        // index.
        final FooterRecomEntity entity = contentList.get(position);
        String imgUrl = entity.getGroupContentImageAddress();

        // Glide loads the entry's image into the row and shows the group5 icon as a placeholder.
        // The options come from ImageUtils, based on the image view.
        Glide.with(holder.imageView.getContext()).load(imgUrl).apply(ImageUtils.getAdjustedRequestOptions(holder.imageView, R.mipmap.group_move_group5_icon)).into(holder.imageView);

        // The tag stores the row position, which here equals the list index.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position comes from getAdapterPosition at click time. The entity is the
                    // one captured when the row was bound.
                    itemClickListener.onGroup5ItemClick(v, groupEntity, entity, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the number of entries, so an empty group shows no rows.
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public Group5ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Group5ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    class Group5ItemHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row view is both the click target and the tag holder. The image view is looked
         * up inside it.
         */
        private View rootView;

        private ImageView imageView;
        public Group5ItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            imageView = itemView.findViewById(R.id.group_move_group5_item_img);
        }
    }
}
