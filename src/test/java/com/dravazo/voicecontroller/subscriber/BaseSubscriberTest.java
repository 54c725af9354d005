/*
 * Subscribes a recording BaseSubscriber to failing RxJava Observables and checks what its
 * onError(ApiException) hook receives. A plain ConnectException arrives converted, with the
 * network error code and its message. An ApiException built beforehand with
 * ApiException.handleException arrives as the very same instance, after the value emitted before
 * it.
 */
package com.dravazo.voicecontroller.subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dravazo.voicecontroller.exception.ApiException;

import org.junit.Test;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Request failures reach a subscriber as ApiException: a raw failure is mapped to its code and
 * message, one the request wrapper already mapped is passed on unchanged.
 */
public class BaseSubscriberTest {

    /**
     * Records values and errors in one list, so their order is checked as well as their content.
     */
    private static class Recording extends BaseSubscriber<String> {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onNext(String s) {
            events.add(s);
        }

        @Override
        public void onError(ApiException e) {
            events.add(e);
        }
    }

    @Test
    public void failuresArriveAsApiExceptions() {
        Recording raw = new Recording();
        Observable.<String>error(new ConnectException("refused")).subscribe(raw);
        ApiException mapped = (ApiException) raw.events.get(0);
        assertEquals(ApiException.ErrorCode.ERROR_CODE_NETWORK, mapped.getCode());
        assertEquals("网络错误", mapped.message);

        ApiException already = ApiException.handleException(new java.net.UnknownHostException("api.bc.example"));
        Recording wrapped = new Recording();
        Observable.<String>just("a").concatWith(Observable.<String>error(already)).subscribe(wrapped);
        assertEquals("a", wrapped.events.get(0));
        // assertSame, not assertEquals, proves the exception was passed on without being wrapped
        // again.
        assertSame(already, wrapped.events.get(1));
        assertEquals(ApiException.ErrorCode.ERROR_CODE_UNKNOWN_HOST, already.getCode());
    }
}
