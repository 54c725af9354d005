package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 首页横幅
 */
public class HomeBannerEntity implements Serializable {
}
