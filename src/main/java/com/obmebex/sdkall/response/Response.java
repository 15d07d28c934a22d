/*
 * Immutable base of server answers; subclasses such as LoginResponse add parsed data to this code
 * and message.
 */
package com.obmebex.sdkall.response;

/**
 * 服务器应答：code 与 message
 */
public class Response {
    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
