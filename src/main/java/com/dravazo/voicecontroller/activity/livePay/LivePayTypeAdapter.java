/*
 * Adapter for a row of pay types (VIP goods) where exactly one item at a time shows as selected.
 * Each bind marks the row at selectedPosition as selected and shows its bottom line. Binding that
 * row also reports it to the listener. A click moves selectedPosition and rebinds every row, so
 * the listener hears about the new choice on that rebind rather than from the click itself.
 */
package com.dravazo.voicecontroller.activity.livePay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.BaseRecycleAdapter;
import com.dravazo.voicecontroller.entity.VipGoodsListEntity;

import java.util.ArrayList;
import java.util.List;

public class LivePayTypeAdapter extends BaseRecycleAdapter<VipGoodsListEntity> {
    public static final String TAG = LivePayTypeAdapter.class.getSimpleName();
    /**
     * Returns the list copied in the constructor, which nothing else here adds to or clears.
     */
    public List<VipGoodsListEntity> getItems() {
        return items2;
    }

    private List<VipGoodsListEntity> items2 = new ArrayList<>();

    public LivePayTypeAdapter(List<VipGoodsListEntity> items) {
        super(items);
        items2.addAll(items);
    }


    /**
     * Only stores the index; the caller must trigger a rebind for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private int selectedPosition = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    private OnItemClickListener itemClickListener;

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        // The selected state on the item view and name drives their state-list styling, while the
        // bottom line is toggled by visibility instead.
        holder.itemView.setSelected(selectedPosition == position);
        final VipGoodsListEntity item = items.get(position);
        TextView name = (TextView) holder.getView(R.id.item_pay_type_name);
        String goods_name = item.getGoods_name();
        if (!TextUtils.isEmpty(goods_name)){
            name.setText(goods_name);
        }else {
            name.setText("");
        }
        if(selectedPosition == position){
            holder.getView(R.id.item_pay_bottom_line).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the line's space, so rows do not change height when
            // the selection moves.
            holder.getView(R.id.item_pay_bottom_line).setVisibility(View.INVISIBLE);
        }
        name.setSelected(selectedPosition == position);
        // The listener fires whenever the selected row is bound, not only on clicks: the first
        // layout reports position 0, and any later rebind of that row reports it again.
        if (holder.itemView.isSelected() && itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                // Clicking the row that is already selected does nothing beyond taking focus, so
                // no duplicate notification comes from it.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pay_type;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, VipGoodsListEntity item);
    }
}
