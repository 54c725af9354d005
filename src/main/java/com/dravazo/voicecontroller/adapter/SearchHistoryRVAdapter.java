/*
 * Lists past search terms, one text view per SearchHistoryEntity, and reports a tap on a term to a
 * registered ItemClickListener with the view, position and search name. The list is held by
 * reference and replaced through updateItems, which redraws all rows. The listener is set with
 * setOnItemClickListener and removed with clearListener.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.SearchHistoryEntity;

import java.util.ArrayList;

/**
 * 显示历史搜索记录
 */
public class SearchHistoryRVAdapter extends RecyclerView.Adapter {

    private static final String TAG = SearchHistoryRVAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<SearchHistoryEntity> items;

    public SearchHistoryRVAdapter(Context context, ArrayList<SearchHistoryEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root layout parameters from the XML are
        // not applied, and every view type gets this same layout.
        View v = LayoutInflater.from(context).inflate(R.layout.search_olddata_item, null);
        return new ViewHolder(v);

    }

    public void updateItems(ArrayList<SearchHistoryEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void bindHolder(final ViewHolder holder, final int position) {
        holder.textView.setText(items.get(position).getSearchName());
        // Each bind replaces the old click listener with a new one. At click time it uses the
        // position captured at bind time to read the name from the current list. It then calls
        // itemClickListener, which must be set by then.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(holder.textView,position,items.get(position).getSearchName());
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            textView= (TextView) rootView.findViewById(R.id.search_history_item_text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }


    private ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(View v, int position, String searchName);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }
    /**
     * After this, a click on a bound row reaches a null listener until setOnItemClickListener is
     * called again.
     */
    public void clearListener(){
        itemClickListener = null;
    }
}
