package com.dravazo.voicecontroller.base;

/**view层的基类
 * 文件名: com.dravazo.voicecontroller.base.BaseView.
 * 作用:view层的基类
 */
public interface BaseView {

}
