/*
 * Shows discovered cast receivers as rows with name and IP, and highlights the icon and text of
 * the receiver LelinkCastManager is connected to. The caller supplies the device list through
 * setDevices, which sends no change notification, so rows update only when the caller notifies the
 * adapter. Binding compares each device's IP with the IP of the manager's selected service. Each
 * row view carries its LelinkServiceInfo as a tag, and a row click passes the view and its current
 * layout position to the ItemClickListener.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.callback.ItemClickListener;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.dravazo.voicecontroller.utils.StringUtils;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class DeviceConnectAdater extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setDevices gets a non-empty list; getItemCount treats null as zero rows.
     */
    private List<LelinkServiceInfo> devices;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public DeviceConnectAdater(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored, so the devices set earlier stay shown. The list is kept by
     * reference.
     */
    public void setDevices(List<LelinkServiceInfo> devices) {
        if (devices != null && devices.size() > 0) {
            this.devices = devices;
        }
    }

    public DeviceViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_connect, parent, false);
        DeviceViewHolder deviceViewHolderitem = new DeviceViewHolder(view);
        return deviceViewHolderitem;
    }

    public void bindItem(final DeviceViewHolder holder, final int position) {
        try {
            // A position past the current list is skipped, so such a row keeps whatever its
            // recycled holder last showed.
            if (devices != null && devices.size() > 0 && position < devices.size()) {
                holder.nameView.setText(devices.get(position).getName());
                holder.ipView.setText(String.format("IP:%s", devices.get(position).getIp()));
                // Tagging the row with its device lets click code read the device straight from
                // the view.
                holder.itemView.setTag(devices.get(position));
                // The highlight needs all three: the manager is connected, the selected service's
                // IP is non-empty, and this device's IP equals it. Both branches set the icon and
                // both text colors, so a recycled row never keeps the other state.
                if (LelinkCastManager.getInstance().isConnected() && !StringUtils.isEmpty(LelinkCastManager.getInstance().getSelectedService().getIp())
                        && devices.get(position).getIp().equals(LelinkCastManager.getInstance().getSelectedService().getIp())) {
                    holder.iconView.setBackgroundResource(R.mipmap.tv_logo_y);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_logo_selected));
                    holder.ipView.setTextColor(context.getResources().getColor(R.color.tv_logo_selected));
                } else {
                    holder.iconView.setBackgroundResource(R.mipmap.tv_logo);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    holder.ipView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getLayoutPosition is read at click time, so the index follows the
                            // row's current place, not the position captured at bind.
                            listener.OnItemClick(v, holder.getLayoutPosition());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return devices == null || devices.size() == 0 ? 0 : devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        TextView ipView;
        ImageView iconView;
        View bottomLine;
        View loadingView;

        public DeviceViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_tv_name);
            iconView = (ImageView) view.findViewById(R.id.iv_tv_icon);
            ipView = (TextView) view.findViewById(R.id.tv_tv_ip);
            bottomLine = view.findViewById(R.id.bottom_line);
            loadingView = view.findViewById(R.id.iv_search_loading);

        }
    }
}
