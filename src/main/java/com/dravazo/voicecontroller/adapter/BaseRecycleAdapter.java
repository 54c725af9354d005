/*
 * Generic single-layout RecyclerView adapter: a subclass supplies one layout id and bindItem, and
 * this class inflates every row from that layout into a BaseViewHolder. The adapter keeps its own
 * list, filled by copying from the constructor argument. Neither addItems nor clearItems calls a
 * notify method, so callers must notify after using them.
 */
package com.dravazo.voicecontroller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明: RecycleView通用适配器
 ****************************************/
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {
    /**
     * The constructor copies the elements, so later changes to the caller's list are not seen; a
     * null argument makes addAll throw.
     */
    protected List<T> items = new ArrayList<>();

    public BaseRecycleAdapter(List<T> items) {
        this.items.addAll(items);
    }


    public void addItems(List<T> items){
        this.items.addAll(items);
    }
    public void clearItems(){
        // removeAll with the list itself as the argument empties it.
        this.items.removeAll(this.items);
    }
    protected abstract void bindItem(BaseViewHolder holder, int position);
    public abstract int getLayoutId();

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        viewHolder = new BaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(BaseViewHolder holder,final int position){
        bindItem(holder,position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder,position);
    }




    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps view id to view, so each id is searched at most once while it keeps being found.
         */
        private Map<Integer,View> viewCache = new HashMap<>();

        public BaseViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * A null lookup result is stored too, but a stored null counts as a miss, so that id is
         * searched again on the next call.
         */
        public View getView(int id){
            View view = viewCache.get(id);
            if(view == null){
                view = itemView.findViewById(id);
                viewCache.put(id,view);
            }
            return view;
        }
    }

    public void setViewText(View view,String dataName){
        if(view instanceof TextView){
            ((TextView)view).setText(dataName);
        }
    }
}
