/*
 * Shows a group's content entries in a RecyclerView, skipping the first two entries. The
 * constructor copies the group's content list. getItemCount reports two fewer rows than there are
 * entries, and bindItem reads the entry two places ahead of the row position. Each row shows a
 * title, a text and a Glide-loaded image with a placeholder. A click passes the group, the entry
 * and its index in the full list to onGroup3ItemClick of the home view.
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

public class GroupMoveGroup3Adapter extends RecyclerView.Adapter<GroupMoveGroup3Adapter.Group3ItemHolder> {

    private ChangChengGroupEntity groupEntity;
    private GwwxHomeContract.GwwxHomeView itemClickListener;
    /**
     * The adapter's own list, filled once from the group. Rows read from it rather than from the
     * group's list.
     */
    private List<FooterRecomEntity> contentList = new ArrayList<>();
    public GroupMoveGroup3Adapter(@NonNull ChangChengGroupEntity groupEntity,
                                  GwwxHomeContract.GwwxHomeView itemClickListener) {
        this.groupEntity = groupEntity;
        this.itemClickListener = itemClickListener;
        contentList.clear();
        // The list starts empty, so after this call it holds exactly the group's entries in their
        // original order.
        contentList.addAll(groupEntity.getContentList());
    }

    public Group3ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_move_group3_item, parent, false);
            return new Group3ItemHolder(view);
    }

    public void bindItem(final Group3ItemHolder holder, int position) {
        // The AutoLayout library resizes the row's views on every bind, before any content is set.
        com.zhy.autolayout.utils.AutoUtils.autoSize(holder.rootView);
        // Row position maps to list index position + ITEM_DISTANCE. For example, row 0 shows entry
        // 2 and row 3 shows entry 5.
        final FooterRecomEntity entity = contentList.get(position + Group3ItemHolder.ITEM_DISTANCE);
        String imgUrl = entity.getGroupContentImageAddress();
        String title = entity.getGroupContentTitle();
        String content = entity.getGroupContentText();
        // A null or empty title or text is shown as an empty string. This also clears any text
        // left from a recycled row.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        holder.titleView.setText(title);
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        holder.contentView.setText(content);
        // While loading, or if there is no image, the big package icon fills the view; ImageUtils
        // builds the request options from the target view.
        Glide.with(holder.iconView.getContext()).load(imgUrl).apply(ImageUtils
                .getAdjustedRequestOptions(holder.iconView, R.mipmap.group_move_taocan_big_icon)).into
                (holder.iconView);
        // The tag stores the index in the full content list, not the row position.
        holder.rootView.setTag(position + Group3ItemHolder.ITEM_DISTANCE);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the click happens rather than at bind time, and
                    // the same offset of two turns it back into a list index. The entity passed
                    // along is the one captured at bind.
                    int realPos = holder.getAdapterPosition() + Group3ItemHolder.ITEM_DISTANCE;
                    itemClickListener.onGroup3ItemClick(v, groupEntity, entity, realPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Leading entries are not counted. With five entries this gives three rows.
        int realCount = contentList.size() - Group3ItemHolder.ITEM_DISTANCE;
        return realCount;
    }

    @Override
    public Group3ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Group3ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    class Group3ItemHolder extends RecyclerView.ViewHolder {

        /**
         * The number of leading entries this adapter hides. It shifts both the item count and
         * every index used for binding and clicks.
         */
        public static final int ITEM_DISTANCE = 2;
        private View rootView;

        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        public Group3ItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.group_move_group3_item_icon);
            titleView = itemView.findViewById(R.id.group_move_group3_item_title);
            contentView = itemView.findViewById(R.id.group_move_group3_item_content);
        }
    }
}
