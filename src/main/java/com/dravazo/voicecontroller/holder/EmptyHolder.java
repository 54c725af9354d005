package com.dravazo.voicecontroller.holder;

/**
 * 空占位类
 */
public class EmptyHolder{
}
