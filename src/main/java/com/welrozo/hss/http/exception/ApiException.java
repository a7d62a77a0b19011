package com.welrozo.hss.http.exception;

/**
 * A failed request: the reply's code and message, or a local code (-1 no connection, -2 a reply
 * that could not be read) with a message to show.
 */
public class ApiException extends Exception {

    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
