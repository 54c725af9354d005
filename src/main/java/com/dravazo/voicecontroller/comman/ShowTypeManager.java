/*
 * Turns a video-set type id into a display type by looking it up in the channel-type map held by
 * VoiceControllerApplication, returning 0 when nothing is found. resolveShowType derives a display
 * type from a channel entity's flags. The single instance comes from a lazily loaded holder class.
 */
package com.dravazo.voicecontroller.comman;

import android.content.Context;
import android.util.Log;

import com.dravazo.voicecontroller.entity.VideoChannelEntity;

import java.util.Map;

public class ShowTypeManager {
    private static final String TAG = "ShowTypeUtils";
    private Context context;
    public static ShowTypeManager getInstance(){
        return SingletonHolder.INSTANCE;
    }
    private Map<Integer, Integer> showChannelTypeMap;

    public void setContext(Context context) {
        this.context = context;
    }

    public int getShowType(int videoSetTypeId){
        // Refetches the application's map while the cached reference is null or empty. Once the
        // reference is non-empty it is kept, so a map later passed to the application's
        // setShowChannelTypeMap is not seen here.
        if(showChannelTypeMap == null
                ||  (showChannelTypeMap!=null && showChannelTypeMap.size() == 0)){
            showChannelTypeMap  = VoiceControllerApplication.getInstance().getShowChannelTypeMap();
        }
        int showType = 0;
        Log.d(TAG, "videoSetTypeId=" + videoSetTypeId);
        // A null map makes get throw; the exception is caught here, so the method still returns 0.
        try{
            Integer showTypeInteger = showChannelTypeMap.get(videoSetTypeId);
            if(showTypeInteger !=null){
                //子栏目内容的展示类型
                showType = showTypeInteger;
            }
            Log.d(TAG, "showType="+showType);
        }catch (Exception e) {
            Log.e(TAG,"e="+e.toString());
        }
        return showType;
    }

    /**
     * Example: channel type 10 with isSpecific 0, isHasDetail 1 and isMultichip 1 gives 1. Type 9
     * with isSpecific 1 gives 4. Type 10 with isSpecific 3 gives 3. Any channel type other than 9
     * or 10 gives 0.
     */
    public static int resolveShowType(VideoChannelEntity mChannel) {
        int showType;
        if (mChannel.getChannelType() == 10) {
            if (mChannel.getIsSpecific() == 1) {
                showType = 4;
            } else if (mChannel.getIsSpecific() == 3) {
                showType =  3;
            } else if (mChannel.getIsHasDetail() == 0) {
                showType =  0;
            } else if (mChannel.getIsMultichip() == 1) {
                showType =  1;
            } else {
                showType = 2;
            }
        } else if (mChannel.getChannelType() == 9) {
            if (mChannel.getIsSpecific() == 1) {
                showType = 4;
            } else {
                showType = 1;
            }
        } else {
            showType = 0;
        }
        return showType;
    }

    private static final class SingletonHolder{
        private static final ShowTypeManager INSTANCE = new ShowTypeManager();
    }
}
