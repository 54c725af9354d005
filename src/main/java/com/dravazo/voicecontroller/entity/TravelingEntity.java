package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 出行列表项
 */
public class TravelingEntity implements Serializable {
}
