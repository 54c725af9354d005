/*
 * Shows a group's content entries as package rows, leaving out the first entry of the group's
 * content list. The constructor copies that list. getItemCount drops one entry, and bindItem adds
 * one to each row position to find its entry. Each row gets a title, a text and an image loaded
 * with Glide over a small package placeholder. A click reports the group, the entry and its
 * full-list index to onGroup4ItemClick.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.GwwxHomeContract;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 套餐
 */
public class GroupMoveGroup4Adapter extends RecyclerView.Adapter<GroupMoveGroup4Adapter.Group4ItemHolder> {

    private ChangChengGroupEntity groupEntity;
    private GwwxHomeContract.GwwxHomeView itemClickListener;
    /**
     * A copy of the group's entries made in the constructor. Every row and click reads from this
     * list.
     */
    private List<FooterRecomEntity> contentList = new ArrayList<>();

    public GroupMoveGroup4Adapter(@NonNull ChangChengGroupEntity groupEntity,
                                  GwwxHomeContract.GwwxHomeView itemClickListener) {
        this.groupEntity = groupEntity;
        this.itemClickListener = itemClickListener;
        contentList.clear();
        contentList.addAll(groupEntity.getContentList());
    }

    public Group4ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .group_move_group4_item, parent, false);
            return new Group4ItemHolder(view);
    }

    public void bindItem(final Group4ItemHolder holder, int position) {
        // Row position plus ITEM_DISTANCE gives the list index. For example, row 0 shows entry 1
        // and row 2 shows entry 3.
        final FooterRecomEntity entity = contentList.get(position + Group4ItemHolder.ITEM_DISTANCE);
        String imgUrl = entity.getGroupContentImageAddress();
        String title = entity.getGroupContentTitle();
        String content = entity.getGroupContentText();
        // Missing or empty strings become an empty string, so a reused row never keeps the
        // previous entry's title or text.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        holder.titleView.setText(title);
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        holder.contentView.setText(content);

        // Glide shows the small package icon until the image at imgUrl loads, or if it cannot.
        Glide.with(holder.iconView.getContext()).load(imgUrl).apply(ImageUtils
                .getAdjustedRequestOptions(holder.iconView, R.mipmap.group_move_taocan_small_icon)).into
                (holder.iconView);

        // The tag holds the entity's index in the full list, which is one more than the row
        // position.
        holder.rootView.setTag(position + Group4ItemHolder.ITEM_DISTANCE);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The adapter position is taken at click time and shifted by one. For example,
                    // a click on row 0 reports index 1, matching the entity bound to that row.
                    int realPos = holder.getAdapterPosition() + Group4ItemHolder.ITEM_DISTANCE;
                    itemClickListener.onGroup4ItemClick(v, groupEntity, entity, realPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One entry is left out, so three entries give two rows.
        int realCount = contentList.size() - Group4ItemHolder.ITEM_DISTANCE;
        return realCount;
    }

    @Override
    public Group4ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Group4ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    class Group4ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Offset of one between row positions and list indexes. It is used by the count, the
         * binding and the click handler alike.
         */
        public static final int ITEM_DISTANCE = 1;
        private View rootView;

        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        public Group4ItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.group_move_group4_item_icon);
            titleView = itemView.findViewById(R.id.group_move_group4_item_title);
            contentView = itemView.findViewById(R.id.group_move_group4_item_content);
        }
    }
}
