/*
 * Lists the user's applications as rows with an icon and a name. The entries are copied from the
 * list given to the constructor, not taken from a group. Each row binds the entry at the same
 * index, loads its application icon with Glide over a service placeholder, and on click passes the
 * entry and its position to onGroup6ItemClick. No group object is involved in this adapter.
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
import com.dravazo.voicecontroller.entity.FooterRecomEntity;
import com.dravazo.voicecontroller.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/****
 * 我的应用
 */
public class GroupMoveMyServiceAdapter extends RecyclerView.Adapter<GroupMoveMyServiceAdapter.MyServiceItemHolder> {

    private GwwxHomeContract.GwwxHomeView itemClickListener;
    /**
     * A copy of the service list passed in. Later changes to the caller's list are not seen unless
     * a new adapter is made.
     */
    private List<FooterRecomEntity> contentList = new ArrayList<>();
    public GroupMoveMyServiceAdapter(@NonNull List<FooterRecomEntity> serviceList,
                                     GwwxHomeContract.GwwxHomeView itemClickListener) {
        this.itemClickListener = itemClickListener;
        contentList.clear();
        // The caller's list must not be null, as its entries are copied in here.
        contentList.addAll(serviceList);
    }

    public MyServiceItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_move_item_my_service, parent, false);
            return new MyServiceItemHolder(view);
    }

    public void bindItem(final MyServiceItemHolder holder, int position) {
        // Row position and list index are the same here, with no skipped entries.
        final FooterRecomEntity entity = contentList.get(position);
        // The application's icon address and name fields are used, not the group content fields
        // that the other adapters read.
        String imgUrl = entity.getApplicationIconUrl();
        String title  = entity.getApplicationName();
        // A null or empty name sets an empty text. This clears what a recycled row showed before.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("");
        }
        // Until the icon loads, or if it fails, the my-service placeholder icon is shown.
        Glide.with(holder.iconView.getContext()).load(imgUrl).apply(ImageUtils.getAdjustedRequestOptions(holder.iconView, R.mipmap.group_move_m_service_icon)).into(holder.iconView);

        // The tag stores the row position, which equals the list index.
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Only the view, the entry and the position are passed, because this adapter
                    // holds no group.
                    itemClickListener.onGroup6ItemClick(v, entity, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per service. An empty list shows nothing.
        return contentList.size();
    }

    @Override
    public MyServiceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyServiceItemHolder holder, int position) {
        bindItem(holder, position);
    }

    class MyServiceItemHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private ImageView iconView;
        private TextView titleView;
        public MyServiceItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.group_move_item_my_service_icon);
            titleView = itemView.findViewById(R.id.group_move_item_my_service_txt);
        }
    }
}
