/*
 * Backs a device list: setDevices supplies the devices plus the connected device's name and IP,
 * and getView renders each row as name above IP. The connected marker shows only on the row
 * matching both values. Rows are recycled through a holder kept in the view's tag.
 */
package com.dravazo.voicecontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.roocore.discovery.Device;
import com.dravazo.voicecontroller.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter{


    public List<Device> devices = new ArrayList<Device>();

    public Context context;

    public String connectedName;

    public String connectedIp;

    public DeviceListAdapter(Context context) {
        super();
        this.context = context;
    }


    /*   引用结构  */
    class DeviceViewHolder {
        //  标题
        TextView nameView;
        //  图标
        ImageView iconView;
        //  连接状态
        ImageView connectView;
    }

    /**
     * Stores the caller's list reference as is and notifies no observers, so a redraw needs a
     * separate notifyDataSetChanged call.
     */
    public void setDevices(List<Device> data,String name,String ip){
        devices = data;
        this.connectedName = name;
        this.connectedIp = ip;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int index) {
        return devices.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        DeviceViewHolder viewHolder = null;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder from its tag.
        if( view == null ) {
            viewHolder = new DeviceViewHolder();
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            view =layoutinflater .inflate(R.layout.adapter_device, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.device_name);
            viewHolder.connectView = (ImageView) view.findViewById(R.id.device_connect);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.device_icon);
            view.setTag(viewHolder);
        }else {
            viewHolder = (DeviceViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(devices.get(index).getName()+"\n"
                +devices.get(index).getIp());


        // Name and IP must both match, e.g. the connected name with another IP shows no marker; a
        // null connectedName never matches, since equals(null) is false.
        if(devices.get(index).getName().equals(connectedName)&&devices.get(index).getIp().equals(connectedIp)){
            viewHolder.connectView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.connectView.setVisibility(View.GONE);
        }

        return view;

    }
}
