/*
 * Base for work that RxjavaUtil.postIoTaskDelayed runs on an IO thread by calling run, with value
 * holding the data it needs.
 */
package com.dravazo.voicecontroller.http;

/**
 * 运行于I/O线程的任务，RxJava Observable的一个简易包装
 */
public abstract class IOTask<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public IOTask(T value) {
        setValue(value);
    }

    /**
     * 将返回值类型 T 的任务放进I/O线程执行
     */
    public abstract void run();
}
