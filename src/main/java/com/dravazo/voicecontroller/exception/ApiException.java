/*
 * Turns a Throwable from a network request into an ApiException carrying a numeric code and a
 * short Chinese message for the user. handleException tests the throwable's type in a fixed order
 * and takes the first matching branch, wrapping the original as the cause. ErrorCode groups the
 * numeric codes, and setDisplayMessage appends the code to text supplied by the caller.
 */
package com.dravazo.voicecontroller.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonIOException;
import com.dravazo.voicecontroller.entity.ApiResult;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;//未知
    public static final int PARSE_ERROR = 1001;//解析错误
    /**
     * This public field is separate from Throwable's own message: the constructor copies
     * e.getMessage() into it and handleException overwrites it, while getMessage() still returns
     * the text super(e) built from the cause.
     */
    public String message;
    private final int code;
    private String displayMessage;

    /**
     * The constructor calls e.getMessage() directly, so e must not be null.
     */
    public ApiException(Throwable e, int code) {
        super(e);
        this.code = code;
        this.message = e.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * For example, msg "网络错误" with code 1002 yields "网络错误(code:1002)"; until this is called,
     * getDisplayMessage returns null.
     */
    public void setDisplayMessage(String msg) {
        this.displayMessage = msg + "(code:" + code + ")";
    }


    /**
     * Codes 1000 and 1001 alias the outer constants, so both names give the same value.
     */
    public static class ErrorCode {
        //未知错误
        public static final int ERROR_CODE_UNKNOWN = UNKNOWN;
        //解析错误
        public static final int ERROR_CODE_PARSE = PARSE_ERROR;
        //网络连接错误
        public static final int ERROR_CODE_NETWORK = 1002;
        //HTTP 错误
        public static final int ERROR_CODE_HTTP = 1003;
        //SSL 握手错误
        public static final int ERROR_CODE_SSL_HANDSHAKE = 1004;
        //连接超时
        public static final int ERROR_CODE_TIMEOUT = 1005;
        /**
         * No branch of handleException ever produces 1006 or 1008; these values are only kept as
         * reserved slots.
         */
        public static final int ERROR_CODE_RESERVED_1006 = 1006;
        //类型转换错误
        public static final int ERROR_CODE_CAST = 1007;
        public static final int ERROR_CODE_RESERVED_1008 = 1008;
        //未知主机
        public static final int ERROR_CODE_UNKNOWN_HOST = 1009;


    }

    public static boolean isOk(ApiResult result) {
        if (null == result) {
            return false;
        }
        return false;
    }

    /**
     * When a throwable matches more than one type, branch order decides its code. Anything
     * matching no listed type falls through to code 1000 with the message "数据请求失败".
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex = null;

        // Every HTTP status maps to the same result; a 404 and a 500 both give code 1003 with
        // message "服务器异常".
        if (e instanceof HttpException) {             ///< HTTP错误
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            ex = new ApiException(e, ErrorCode.ERROR_CODE_HTTP);
            ex.message = "服务器异常";
        } else if (e instanceof ServerException) {    ///< 服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The code here comes from resultException.errCode and the message from
            // resultException.message, not from ErrorCode.
            ex = new ApiException(resultException, resultException.errCode);
            ex.message = resultException.message;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof JsonIOException
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            // All six parser and serialization failure types collapse to code 1001, so callers
            // cannot tell them apart by code.
            ex = new ApiException(e, ErrorCode.ERROR_CODE_PARSE);
            ex.message = "解析错误";            //均视为解析错误
        } else if (e instanceof ClassCastException) {
            ex = new ApiException(e, ErrorCode.ERROR_CODE_CAST);            ///< 类型转换错误
            ex.message = "类型转换错误";
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ErrorCode.ERROR_CODE_NETWORK);                ///< 连接错误
            ex.message = "网络错误";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, ErrorCode.ERROR_CODE_SSL_HANDSHAKE);       ///< SSL 握手错误
            ex.message = "证书验证失败";
        } else if (e instanceof ConnectTimeoutException) {
            // Connect and read timeouts both use code 1005, and they share the message "网络错误" with
            // ConnectException, so only the code separates the two cases.
            ex = new ApiException(e, ErrorCode.ERROR_CODE_TIMEOUT);              ///< 连接超时
            ex.message = "网络错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ErrorCode.ERROR_CODE_TIMEOUT);//读取超时
            ex.message = "网络错误";
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ErrorCode.ERROR_CODE_UNKNOWN_HOST);//无法解析该域名
            ex.message = "无法解析该域名";
        } else {
            ex = new ApiException(e, ErrorCode.ERROR_CODE_UNKNOWN);            ///< 其它
            ex.message = "数据请求失败";
        }
        return ex;
    }


    // HTTP Status Code
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_FORBIDDEN = 403;
    private static final int HTTP_NOT_FOUND = 404;
    private static final int HTTP_REQUEST_TIMEOUT = 408;

    private static final int HTTP_INTERNAL_ERROR = 500;
    private static final int HTTP_BAD_GATEWAY = 502;
    private static final int HTTP_SERVICE_UNAVAILABLE = 503;
    private static final int HTTP_GATEWAY_TIMEOUT = 504;

}
