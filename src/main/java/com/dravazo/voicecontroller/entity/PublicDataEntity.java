package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 公共字段 (superclass of ProductInfoEntity)
 */
public class PublicDataEntity implements Serializable {
}
