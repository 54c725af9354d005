/*
 * Contract for connecting to an IP address given as a string, with outcomes reported through
 * ICallBack; connect and disconnect return int.
 */
package com.baidu.roocore.interfaces.controller;

public interface IConnectable {

    interface ICallBack {
        void onConnectSuc();

        void onConnectFailed();

        void onConnectLost();
    }

    int connect(String ip, ICallBack callBack);

    int disconnect();

    boolean isConnected();
}
