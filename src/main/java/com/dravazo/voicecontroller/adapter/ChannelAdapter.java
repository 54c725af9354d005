/*
 * Shows category channels as icon-and-title tiles and opens a filtered video list when one is
 * clicked. The adapter keeps its own list: the constructor fills it, setChannels replaces it and
 * appendChannels extends it. Each tile carries its SelectorEntity as the view tag. The adapter
 * itself is the single shared click listener, which reads that tag to launch FilterIqiyiActivity
 * with the category id and name.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.FilterIqiyiActivity;
import com.dravazo.voicecontroller.entity.SelectorEntity;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends  RecyclerView.Adapter implements View.OnClickListener  {
    private final String className = ChannelAdapter.class.getName();
    private List<SelectorEntity> channels=null;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ChannelViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * Copies the given entries into a new list, so later changes to the caller's list do not alter
     * the tiles. The argument must not be null, since addAll reads it.
     */
    public ChannelAdapter(Context context, List<SelectorEntity>videos){
        channels=new ArrayList<>();
        channels.addAll(videos);
        this.context=context;
    }

    public void setChannels(List<SelectorEntity> videos){
        this.channels.clear();
        this.channels.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. Otherwise the old size is the insert start: 10 tiles plus 4
     * new ones reports items 10 to 13 as inserted, so existing tiles are not rebound.
     */
    public void appendChannels(List<SelectorEntity> videos){
        if (videos!=null&&videos.size()>0){
            int i=this.channels.size();
            this.channels.addAll(videos);
            notifyItemRangeInserted(i,videos.size());
        }
    }
    public ChannelViewHolder createItemHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.channel_view_item,parent,false);
        return new ChannelViewHolder(view);
    }

    public void bindItemHolder(ChannelViewHolder holder, int position){
        SelectorEntity entity=channels.get(position);
        holder.icon.setImageResource(entity.getIcon());
        holder.titleText.setText(entity.getName());
        // The tag lets the one shared listener know which entity was tapped without a separate
        // listener object per row.
        holder.root.setTag(entity);
        holder.root.setOnClickListener(this);
    }
    @Override
    public int getItemViewType(int position) {
        return  1;
    }

    @Override
    public void onClick(View v) {
        // A view without a tag is ignored. FLAG_ACTIVITY_NEW_TASK lets the launch work when the
        // stored context is not an Activity.
        if( v!=null && v.getTag()!=null) {
            //点击时，跳到视频列表界面
            Intent intent = new Intent(context, FilterIqiyiActivity.class);
            intent.putExtra("categoryId", ((SelectorEntity)(v.getTag())).getId());
            intent.putExtra("categoryName", ((SelectorEntity)(v.getTag())).getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder{
        private View root;
        private ImageView icon;
        private TextView titleText;


        public ChannelViewHolder(View root) {
            super(root);
            this.root=root;
            icon=root.findViewById(R.id.channel_view_img);
            titleText=root.findViewById(R.id.channel_view_title);
        }
    }

}
