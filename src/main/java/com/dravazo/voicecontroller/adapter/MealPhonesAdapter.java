/*
 * Lists phone numbers as text rows, splitting each number into a three-digit, four-digit and
 * remaining group. The list is replaced through setPhones or emptied through clearPhones, and both
 * refresh the whole list. Until setPhones is called, getItemCount treats the missing list as
 * empty.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class MealPhonesAdapter extends RecyclerView.Adapter {
    private static final String TAG = MealPhonesAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<String> phones;

    public MealPhonesAdapter(Context context) {
        this.context = context;
    }

    public void setPhones(ArrayList<String> phones) {
        // The list is stored by reference, so clearPhones later empties the caller's list as well.
        this.phones = phones;
        notifyDataSetChanged();
    }

    public void clearPhones() {
        // Before any setPhones call there is nothing to clear or redraw.
        if (phones != null) {
            phones.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root attributes of the row layout are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.meal_phone_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        String phone = phones.get(position);
        // Example: "12345678901" becomes "123 4567 8901"; a number needs at least seven
        // characters, or substring(3, 7) throws StringIndexOutOfBoundsException.
        holder.nameView
                .setText(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length()));

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        private TextView nameView;
        private AutoRelativeLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            rootView=view;
            nameView = (TextView) view.findViewById(R.id.meal_phone_name1);
            itemLayout = (AutoRelativeLayout) view.findViewById(R.id.meal_phone_rl_item);
        }

    }

    @Override
    public int getItemCount() {
        return phones != null ? phones.size() : 0;
    }

}
