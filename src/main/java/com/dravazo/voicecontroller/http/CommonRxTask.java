/*
 * Base for a unit of work that RxjavaUtil.postCommonTaskDelayed runs in two steps: doInBackground
 * on an IO thread, then onPostExecute on the Android main thread. The optional value field carries
 * data between the steps or back to the caller, and the inner MyOnSubscribe mirrors the top-level
 * class of that name.
 */
package com.dravazo.voicecontroller.http;

import io.reactivex.ObservableOnSubscribe;

/**
 * 替换 IOTask，UITask
 * 支持IO线程执行任务，也支持主线程执行任务
 *
 * @param <T>
 */
public abstract class CommonRxTask<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public CommonRxTask(T value) {
        setValue(value);
    }

    public CommonRxTask() {
    }

    /**
     * 将返回值类型 T 的任务放进任务所在线程执行，可以是IO线程也可以是主线程
     */
    public abstract void doInBackground();

    /**
     * 在主线程执行的任务
     */
    public abstract void onPostExecute();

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
}
