package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 首页分组数据
 */
public class HomeGroupDataEntity implements Serializable {
}
