/*
 * Shows one row per category, each with its label and a non-scrolling grid of content cells filled
 * by a RecommendGridAdapter. Tapping a cell passes that content's type id and URLs to openContent,
 * which opens a picture screen or a video player. When a category holds more than four contents,
 * the row's extra button opens LocalLifeMoreActivity with the whole category. Each launch adds
 * FLAG_ACTIVITY_NEW_TASK, so it also works when the stored context is not an Activity.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.LocalLifeMoreActivity;
import com.dravazo.voicecontroller.activity.LocalLifePlayerActivity;
import com.dravazo.voicecontroller.activity.PicActivity;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.RecListDetailEntity;
import com.dravazo.voicecontroller.entity.RecListDetailItemEntity;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.dravazo.voicecontroller.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class LocalRecyclerViewPagerAdapter extends RecyclerView.Adapter {
    private static final String TAG = LocalRecyclerViewPagerAdapter.class.getSimpleName();

    private Context context;

    /**
     * One entry per row, read by both getItemCount and bindHolder, so it must not be null.
     */
    private List<RecListDetailItemEntity> items;

    private List<View> gridViews;

    private int spanCount;

    private int maxVisibleItems=4;
    
    private int pageOffset=0;

    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createHolder is the only source of holders and always returns a
    // ListItemHolder.
    bindHolder((ListItemHolder) holder, position);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
    }

    public LocalRecyclerViewPagerAdapter(Context context, List<RecListDetailItemEntity> list) {
        this.context = context;
        // The list is stored without copying, so later changes to it reach the adapter but still
        // need a notify call before rows redraw.
        items = list;
    }
    
    public ListItemHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false resolves the row's layout params against the
        // RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.local_list_item, parent, false);
        return new ListItemHolder(view);
    }

    /**
     * 列表容器
     */
    class ListItemHolder extends RecyclerView.ViewHolder{
        
        TextView labelView;
        NoScrollGridView gridView;
        TextView allButton;
        public ListItemHolder(View view) {
            super(view);
            labelView = (TextView)view.findViewById(R.id.local_lab);
            gridView = (NoScrollGridView)view.findViewById(R.id.local_list_gridview);
            allButton=(TextView)view.findViewById(R.id.local_all);
        }
    
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The inherited value is 0 for every position, so all rows share one view type and one holder
     * class.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void bindHolder(ListItemHolder listItemHolder, int itemPosition) {
        // The item is final so the click listeners created below can capture it for this bind.
        final RecListDetailItemEntity item = items.get(itemPosition);
        listItemHolder.labelView.setText(item.getLabelname());
        gridViews = new ArrayList<View>();
        // A new grid adapter is built on every bind because recycled rows get a different
        // category's content list.
        listItemHolder.gridView.setAdapter(new RecommendGridAdapter(context, item.getContentList()));
        listItemHolder.gridView.setHorizontalSpacing(4);
        listItemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The tapped cell's position indexes the same content list that was handed to the
                // grid adapter for this row.
                RecListDetailEntity recListDetailEntity =
                        item.getContentList().get(position);
                Log.d(TAG,"recListDetailEntity="+recListDetailEntity);
                openContent(recListDetailEntity.getTypeId(), recListDetailEntity.getPicUrl(),
                        recListDetailEntity.getPanoramaUrl(), recListDetailEntity.getVideoUrl(), recListDetailEntity.getContentName());
                
            }
        });
        
        if(item!=null){
            // More than four entries shows the button; otherwise it is hidden and its listener
            // cleared, so a recycled row does not keep an earlier bind's state.
            if(item.getContentList().size()>4){
                Log.i("test","entity.getContentList() "+item.getContentList().size());
                
                listItemHolder.allButton.setVisibility(View.VISIBLE);
                
                listItemHolder.allButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole category travels as the "RecListDetailItemEntity" extra, so
                        // the more screen gets every content, not just the ones shown in the grid.
                        Intent intent=new Intent(context, LocalLifeMoreActivity.class);
                        intent.putExtra("RecListDetailItemEntity", item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        
                    }
                });
            }else{
                listItemHolder.allButton.setVisibility(View.GONE);
                listItemHolder.allButton.setOnClickListener(null);
            }
        }
        
    }

    /**
     * Chooses a screen by typeId; any id other than "3" or "2" does nothing, and the uri argument
     * is not read.
     */
    private void openContent(String typeId,String uri,String panoramaUrl,String liveUrl, String contentName) {
        //如果是图片，跳转到大图模式
        if("3".equals(typeId)){
            // The panorama URL fills both the normal and the large picture extras.
            Intent intent = new Intent(context,PicActivity.class);
            intent.putExtra("picurl", panoramaUrl);
            intent.putExtra("picLargeUrl", panoramaUrl);
            intent.putExtra("picName", contentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            
        }else if("2".equals(typeId)){
            //如果是视频
            if(!StringUtils.isNullString(liveUrl)){
                // For a video, the player gets the URL and content name under the LOCAL_LIFE_
                // keys.
                Intent intent = new Intent(context, LocalLifePlayerActivity.class);
                intent.putExtra("LOCAL_LIFE_URL", liveUrl);
                intent.putExtra("LOCAL_LIFE_NAME", contentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                // When StringUtils.isNullString reports the URL as missing, a short toast is shown
                // on the application context instead of opening the player.
                Toast.makeText(VoiceControllerApplication.getInstance(), "播放地址不存在"
                        , Toast.LENGTH_SHORT).show();
            }
        }
    }

}
