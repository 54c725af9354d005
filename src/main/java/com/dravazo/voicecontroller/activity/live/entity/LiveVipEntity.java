package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;

/**
 * 直播会员信息
 */
public class LiveVipEntity implements Serializable {
}
