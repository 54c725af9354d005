package com.dravazo.voicecontroller.utils.log;

/**
 * The app's tagged logger under the name some screens use; info(tag, message) and
 * error(tag, message) are HiveLogger's own static methods.
 */
public class AppLogger extends HiveLogger {

    public AppLogger(String tag) {
        super(tag);
    }
}
