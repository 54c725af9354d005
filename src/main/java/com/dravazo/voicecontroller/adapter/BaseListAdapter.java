/*
 * Base for list adapters that keeps the rows in one list and leaves getView to subclasses.
 * Positions index that list directly, and an item's id is its position.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器基类
 */
public abstract class BaseListAdapter<E> extends BaseAdapter{
    protected Context context;
    protected LayoutInflater inflater;
    private List<E> items=new ArrayList<E>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    public BaseListAdapter(Context context, List<E> items) {
        this(context);
        // The caller's list replaces the default one and is used as given, so changes made on
        // either side show up in both.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void clear(){
        items.clear();
    }

    public List<E> getItems() {
        return items;
    }

    /**
     * Null or empty input is ignored. None of the mutators here call notifyDataSetChanged, so
     * callers must call it to refresh the view.
     */
    public void addAll(List<E> items) {
        if(items!=null && items.size()!=0){
            this.items.addAll(items);
        }
    }

    public void add(E item) {
        items.add(item);
    }

    @Override
    public E getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    public void remove(E item) {
    	items.remove(item);
    }
}
