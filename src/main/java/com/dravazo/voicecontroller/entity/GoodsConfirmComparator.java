/*
 * Orders OnDemandResultEntity records newest first. It parses each durationEndTime with one shared
 * "yy-MM-dd HH:mm:ss" SimpleDateFormat, compares the millisecond values and logs both under tag
 * "test".
 */
package com.dravazo.voicecontroller.entity;

import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * 商品充值记录时间排序，按照充值结束时间由大到小
 */
public class GoodsConfirmComparator implements Serializable, Comparator<OnDemandResultEntity>{
    private SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    @Override
    public int compare(OnDemandResultEntity lhs, OnDemandResultEntity rhs) {

        long tmpLong1 = 0;
        long tmpLong2 = 0;
        // If parsing fails, the exception is printed and the value being parsed, plus any not yet
        // parsed, stays 0.
        try {
            tmpLong1 = format.parse(lhs.getDurationEndTime()).getTime();
            tmpLong2 = format.parse(rhs.getDurationEndTime()).getTime();
            Log.i("test",lhs.getDurationEndTime()+"---"+tmpLong1);
            Log.i("test",rhs.getDurationEndTime()+"---"+tmpLong2);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Reversed order: an earlier lhs end time returns 1, so lhs sorts after rhs.
        return tmpLong1 > tmpLong2 ? -1 : (tmpLong1 < tmpLong2 ? 1 : 0);

    }
}
