/*
 * Callback through which a fetched ad response is handed to its consumer.
 */
package com.dravazo.voicecontroller.utils.yungao;

public interface AdDataListener {
     void dealAdData(YunGaoEntity yunGaoEntity);
}
