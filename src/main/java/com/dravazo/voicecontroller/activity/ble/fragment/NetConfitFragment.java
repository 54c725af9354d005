/*
 * Wi-Fi credential page that prefills the network name and passes the name and password on. Two
 * text watchers keep the next button enabled only while both fields hold text. A click hands the
 * pair to WifiInfoManager.connectWifi and moves the host pager to page 2 without waiting for any
 * reply. initData fills the name from the value stored on AddDeviceActivity, first looking one up
 * with WifiHelper when that value is empty. It runs from whichever of setUserVisibleHint and
 * onCreateView comes second.
 */
package com.dravazo.voicecontroller.activity.ble.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;
import com.dravazo.voicecontroller.activity.ble.protocol.WifiInfoManager;
import com.dravazo.voicecontroller.activity.ble.socket.WifiHelper;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

public class NetConfitFragment extends Fragment {
    private static final String TAG = NetConfitFragment.class.getSimpleName();
    private Button nextButton;
    private EditText wifiNameEdit, wifiPasswordEdit;

    private WifiHelper wifiHelper;

    public static NetConfitFragment newInstance() {
        return new NetConfitFragment();
    }

    public NetConfitFragment(){
        Log.i(TAG, "NetworkFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG,"setUserVisibleHint->"+isVisibleToUser+":::::isVisible()->"+isVisible());
        // The pager may report visibility before the view exists. A non-null wifiNameEdit means
        // onCreateView has already run; otherwise the call at the end of onCreateView does the
        // fill.
        if(isVisibleToUser && wifiNameEdit != null && getActivity() != null){
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "NetworkFragment onCreateView");

        View viewRoot = inflater.inflate(R.layout.fragment_net_config, container, false);
        nextButton = (Button) viewRoot.findViewById(R.id.bt_network_next);
        wifiNameEdit = (EditText) viewRoot.findViewById(R.id.et_wifi_name);
        wifiPasswordEdit = (EditText) viewRoot.findViewById(R.id.et_wifi_password);


        wifiPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are checked because each watcher sees only its own text. For
                // example, password "a" with an empty name keeps the button disabled.
                if(s.length() > 0 && wifiNameEdit.getText().length() > 0){
                    nextButton.setEnabled(true);
                }else{
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        wifiNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the password watcher, so the button state is right whichever field
                // is edited last.
                if(s.length() > 0 && wifiPasswordEdit.getText().length() > 0){
                    nextButton.setEnabled(true);
                }else{
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wifiName = wifiNameEdit.getText().toString();
                String wifiPasswd = wifiPasswordEdit.getText().toString();

                // The security type is passed as an empty string. Nothing checks the name or waits
                // for a result before the page changes.
                WifiInfoManager.getInstance().connectWifi(wifiName, wifiPasswd, "");
                if(getActivity() != null){
                    ((AddDeviceActivity)getActivity()).setViewPagerCurrentItem(2);
                }
            }
        });

        // Covers the case where the fragment was already marked visible before its view was
        // created, when setUserVisibleHint skipped initData.
        if(getUserVisibleHint()){
            initData();
        }
        return viewRoot;
    }

    private void initData() {
        Log.e(TAG, " initData");
        // The activity holds the chosen name across page switches. WifiHelper is created lazily
        // and asked only when nothing is stored yet, and the value it finds is written back to the
        // activity before the field is filled.
        if(((AddDeviceActivity)getActivity()).getWifiName().equals("")){
            Log.e(TAG, " initData 1 ");
            if (wifiHelper == null){
                wifiHelper = new WifiHelper(VoiceControllerApplication.getInstance());
            }
            ((AddDeviceActivity)getActivity()).setWifiName( wifiHelper.findNonHotSsid());
            wifiNameEdit.setText(((AddDeviceActivity)getActivity()).getWifiName());
        }else {
            Log.e(TAG, " initData 2 ");
            wifiNameEdit.setText(((AddDeviceActivity)getActivity()).getWifiName());
        }

        //获取焦点
        wifiNameEdit.setFocusable(true);
        // Focus goes to the name field and the cursor is placed after its last character, so
        // typing appends to the prefilled name.
        wifiNameEdit.requestFocus();
        wifiNameEdit.setFocusableInTouchMode(true);
        //光标
        wifiNameEdit.setSelection(wifiNameEdit.getText().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
