/*
 * Posts tasks onto threads with RxJava after an optional delay. UI and IO tasks are wrapped with
 * Observable.just, delayed, and handed to the main thread or an IO thread, where doInUIThread or
 * run is called. A common task runs doInBackground on an IO thread when the observable is
 * subscribed, and after the delay its onPostExecute runs on the main thread. Each error consumer
 * only prints the stack trace. The subscriptions are not kept, so a posted task cannot be
 * cancelled.
 */
package com.dravazo.voicecontroller.http;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 替换 IOTask，UITask后任务执行的线程转换
 * 将任务执行放进不同线程运行
 */
public class RxjavaUtil {
    /**
     * delayMillis is taken as milliseconds; a delay of 0 still goes through delay, so the task is
     * posted asynchronously and does not run inline.
     */
    public static <T> void postUiTask(UITask<T> task, int delayMillis) {
        postUiTaskDelayed(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static <T> void postUiTaskDelayed(UITask<T> task, long delayMillis, TimeUnit unit) {
        // delay emits on RxJava's computation scheduler and observeOn then moves the item to the
        // main thread, so doInUIThread always runs there, no sooner than the given delay.
        Observable.just(task)
                .delay(delayMillis, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer receives Object, so the item is cast back to the posted
                        // task type.
                        runUiTask((UITask<T>) o);
                    }

                    public void runUiTask(UITask<T> task) {
                        task.doInUIThread();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        printError((Throwable) o);
                    }

                    public void printError(Throwable e) {
                        // log error
                        e.printStackTrace();
                    }
                });
    }

    public static <T> void postIoTask(IOTask<T> task, int delayMillis) {
        postIoTaskDelayed(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static <T> void postIoTaskDelayed(IOTask<T> task, long delayMillis, TimeUnit unit) {
        // Same path as the UI task, except that observeOn switches to an IO thread and run is
        // called there.
        Observable.just(task)
                .delay(delayMillis, unit)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        runIoTask((IOTask<T>) o);
                    }

                    public void runIoTask(IOTask<T> task) {
                        task.run();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        printError((Throwable) o);
                    }

                    public void printError(Throwable e) {
                        // log error
                        e.printStackTrace();
                    }
                });
    }

    public static <T> void postCommonTask(CommonRxTask<T> task, int delayMillis) {
        postCommonTaskDelayed(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static <T> void postCommonTaskDelayed(CommonRxTask<T> task, long delayMillis, TimeUnit unit) {
        // doInBackground runs inside subscribe, which subscribeOn places on an IO thread; the
        // emitted task then passes through delay, so the delay counts from when doInBackground
        // finishes.
        Observable.create(new MyOnSubscribe<CommonRxTask<T>>(task) {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                // An exception thrown here is routed by Observable.create to the error consumer,
                // and onPostExecute is then not called.
                getTask().doInBackground();
                emitter.onNext(getTask());
                emitter.onComplete();
            }
        })
                .delay(delayMillis, unit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        runCommonTask((CommonRxTask<T>) o);
                    }

                    public void runCommonTask(CommonRxTask<T> task) {
                        // Runs on the main thread once the delay has passed.
                        task.onPostExecute();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        printError((Throwable) o);
                    }

                    public void printError(Throwable e) {
                        // log error
                        e.printStackTrace();
                    }
                });
    }
}
