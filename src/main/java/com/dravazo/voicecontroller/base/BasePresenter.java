package com.dravazo.voicecontroller.base;

/**页面逻辑的基类：Presenter
 * 文件名: com.dravazo.voicecontroller.base.BasePresenter.
 * 作用: 页面逻辑的基类
 */
public interface BasePresenter {
    /**
     * Lifecycle hooks; stop should undo what start set up.
     */
    void start();
    void stop();
}
