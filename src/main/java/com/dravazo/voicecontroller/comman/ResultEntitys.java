package com.dravazo.voicecontroller.comman;

/**
 * 接口返回的通用外壳
 * <p>
 * The servers wrap a reply in "data", "result" or "pageContent" depending on the endpoint, and
 * nest the wrappers: {"data":{"result":{"pageContent":[...]}}} is read as
 * ResultEntitys&lt;ResultEntitys&lt;ResultEntitys&lt;List&lt;X&gt;&gt;&gt;&gt;, one level per key.
 * Gson fills the fields by name; a key the reply lacks leaves its getter returning null.
 *
 * @param <T> what each of the three keys holds
 */
public class ResultEntitys<T> {

    private T data;

    private T result;

    private T pageContent;

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }

    public T getPageContent() {
        return pageContent;
    }
}
