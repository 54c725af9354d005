package com.dravazo.voicecontroller.activity.livePay.source.entity;

import java.io.Serializable;

/**
 * 订单查询结果
 */
public class CheckOrderResultEntity implements Serializable {
}
