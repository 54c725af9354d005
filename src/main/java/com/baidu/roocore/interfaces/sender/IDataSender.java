/*
 * Sends a raw byte array and returns an int.
 */
package com.baidu.roocore.interfaces.sender;

public interface IDataSender {
    int send(byte[] data);
}
