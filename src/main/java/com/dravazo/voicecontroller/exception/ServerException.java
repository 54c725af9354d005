package com.dravazo.voicecontroller.exception;

/**
 * An error the server reported in its reply: its own error code and message, which
 * ApiException.handleException passes on unchanged.
 */
public class ServerException extends RuntimeException {
    public int errCode;
    public String message;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
        this.message = message;
    }
}
