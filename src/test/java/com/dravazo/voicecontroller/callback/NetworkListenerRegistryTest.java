/*
 * Tests NetworkListenerRegistry with a recorder that logs each callback as name:event into one
 * shared list, so the order of delivery across listeners shows in a single sequence. The fragment
 * recorder is added twice and removes itself on its first lost event. The activity recorder is
 * removed before the final dispatch, and the expected log encodes all three rules.
 */
package com.dravazo.voicecontroller.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The registry tells every registered screen each change, once, by the matching callback, and a
 * screen that unregisters (even from inside a callback) is no longer told.
 */
public class NetworkListenerRegistryTest {

    private static class Recorder implements NetworkListener {
        final String name;
        final List<String> log;
        /**
         * When true, the recorder unregisters itself from inside onNetConnectLost, which exercises
         * removal during a dispatch.
         */
        boolean leaveOnLost;

        Recorder(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void onNetWifi() {
            log.add(name + ":wifi");
        }

        @Override
        public void onNoNetWifi() {
            log.add(name + ":nowifi");
        }

        @Override
        public void onNetConnect() {
            log.add(name + ":connect");
        }

        @Override
        public void onNetConnectLost() {
            log.add(name + ":lost");
            if (leaveOnLost) {
                NetworkListenerRegistry.removeListener(this);
            }
        }
    }

    @Test
    public void dispatchReachesEachRegisteredListenerOnce() {
        List<String> log = new ArrayList<>();
        Recorder fragment = new Recorder("remote", log);
        Recorder activity = new Recorder("connect", log);
        fragment.leaveOnLost = true;
        NetworkListenerRegistry.addListener(fragment);
        // Adding the same listener a second time must not double its callbacks; the expected log
        // has one remote entry per event.
        NetworkListenerRegistry.addListener(fragment);
        NetworkListenerRegistry.addListener(activity);
        try {
            NetworkListenerRegistry.dispatchNetWifi();
            NetworkListenerRegistry.dispatchNoNetWifi();
            NetworkListenerRegistry.dispatchNetConnect();
            NetworkListenerRegistry.dispatchNetConnectLost();
            // This second lost dispatch reaches only the activity, because the fragment left
            // during the first one.
            NetworkListenerRegistry.dispatchNetConnectLost();
            NetworkListenerRegistry.removeListener(activity);
            // No listener is registered by now, so this wifi dispatch must add nothing to the log.
            NetworkListenerRegistry.dispatchNetWifi();
        } finally {
            NetworkListenerRegistry.removeListener(fragment);
            NetworkListenerRegistry.removeListener(activity);
        }
        assertEquals(Arrays.asList(
                "remote:wifi", "connect:wifi",
                "remote:nowifi", "connect:nowifi",
                "remote:connect", "connect:connect",
                "remote:lost", "connect:lost",
                "connect:lost"), log);
    }
}
