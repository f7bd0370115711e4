/*
 * Carries the HTTP status, raw body, server result code and display message of a failed request;
 * toString shows only the status and body.
 */
package cn.vellara.biztravel.utils.http;

public class HttpException extends Exception {
    public int httpCode;
    public String body;

    public int resultCode;
    public String msg;

    public HttpException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public HttpException() {
    }

    @Override
    public String toString() {
        return "httpcode:" + httpCode + " body:" + body;
    }
}
