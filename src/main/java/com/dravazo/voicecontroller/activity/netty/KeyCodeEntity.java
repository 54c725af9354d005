/*
 * Models one key message for the box as two nested serializable beans. The outer bean carries a
 * numeric type and a Message; the inner one carries the key code, the key event name and a stream
 * length. Both are filled only through setters and print every field through toString for logging.
 */
package com.dravazo.voicecontroller.activity.netty;

import java.io.Serializable;

/**
 * 按键消息, sent to the box as JSON {"type":..,"content":{...}}
 */
public class KeyCodeEntity implements Serializable {

    private int type;
    /**
     * Null until setContent runs, and toString then prints content=null.
     */
    private Message content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Message getContent() {
        return content;
    }

    public void setContent(Message content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "KeyCodeEntity{" +
                "type=" + type +
                ", content=" + content +
                '}';
    }

    /**
     * keyCode, keyEvent, and for stream keys the stream length
     */
    public static class Message implements Serializable {

        private int keyCode;
        private String keyEvent;
        /**
         * Left at 0 unless setStreamlength gives it a value.
         */
        private int streamlength;

        public int getKeyCode() {
            return keyCode;
        }

        public void setKeyCode(int keyCode) {
            this.keyCode = keyCode;
        }

        public String getKeyEvent() {
            return keyEvent;
        }

        public void setKeyEvent(String keyEvent) {
            this.keyEvent = keyEvent;
        }

        public int getStreamlength() {
            return streamlength;
        }

        public void setStreamlength(int streamlength) {
            this.streamlength = streamlength;
        }

        @Override
        public String toString() {
            return "Message{" +
                    "keyCode=" + keyCode +
                    ", keyEvent='" + keyEvent + '\'' +
                    ", streamlength=" + streamlength +
                    '}';
        }
    }
}
