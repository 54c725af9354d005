/*
 * Holds a task object that an anonymous ObservableOnSubscribe uses in subscribe; RxjavaUtil passes
 * a CommonRxTask this way.
 */
package com.dravazo.voicecontroller.http;

import io.reactivex.ObservableOnSubscribe;

/**
 * 将 CommonRxTask执行任务的流程以抽象类的形式发布出来
 *
 * @param <C> 通常是要传入的工作类
 */
public abstract class MyOnSubscribe<C> implements ObservableOnSubscribe {
    private C task;

    public MyOnSubscribe(C task) {
        setTask(task);
    }

    public C getTask() {
        return task;
    }

    public void setTask(C task) {
        this.task = task;
    }
}
