package com.dravazo.voicecontroller.utils.log;

/**
 * The app's tagged logger under the name the passport client uses; info(tag, message) is
 * HiveLogger's own static method.
 */
public class Logger extends HiveLogger {

    public Logger(String tag) {
        super(tag);
    }
}
