/*
 * First page of the add-device flow: a checkbox gates the next button and switches a tip image,
 * and the button moves the hosting AddDeviceActivity's pager to page 1. The button and image are
 * kept in fields so the checkbox listener can reach them after onCreateView returns.
 */
package com.dravazo.voicecontroller.activity.ble.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;

public class BluetoothFragment extends Fragment {
    private static final String TAG = BluetoothFragment.class.getSimpleName();

    Button nextButton;
    ImageView tipCloseView;

    public static BluetoothFragment newInstance() {
        return new BluetoothFragment();
    }

    public BluetoothFragment(){
        Log.i(TAG, "BluetoothFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "BluetoothFragment onCreateView");

        View viewRoot = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        tipCloseView = (ImageView) viewRoot.findViewById(R.id.iv_tipclose);
        nextButton = (Button) viewRoot.findViewById(R.id.bt_bluetooth);
        // Starts disabled. Only the checkbox listener below enables it again.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null while the fragment is detached. The cast assumes the host
                // is AddDeviceActivity and would throw ClassCastException with any other activity.
                if(getActivity() != null){
                    ((AddDeviceActivity)getActivity()).setViewPagerCurrentItem(1);
                }
            }
        });

        CheckBox checkBox = (CheckBox) viewRoot.findViewById(R.id.cb_bluebooth);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button state and tip image always follow the checkbox: checked gives an
                // enabled button and the open image, and unchecked gives the reverse.
                if(isChecked){
                    nextButton.setEnabled(true);
                    tipCloseView.setImageResource(R.drawable.add_devices_bluetooth_open);
                }else{
                    nextButton.setEnabled(false);
                    tipCloseView.setImageResource(R.drawable.add_devices_bluetooth_close);
                }
            }
        });

        return viewRoot;
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
