/*
 * Process-wide static values set elsewhere; the dialog service reads context to build the dialog,
 * and reads screenWidth, where 0 means unset.
 */
package com.dravazo.voicecontroller.view.dialog;

import android.content.Context;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

public class DialogState {
    public static Context context=null;
    public static VoiceControllerApplication application=null;
    public static int screenWidth=0;
    public static int screenHeight=0;
}
