/*
 * Stand-in for ZlwAudioRecorder's result callback (not served):
 * com.zlw.main.recorderlib.recorder.listener.RecordResultListener, told the finished file.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
