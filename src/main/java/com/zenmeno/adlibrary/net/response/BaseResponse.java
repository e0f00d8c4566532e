/*
 * Holds the code and message strings that every response carries; the fields are public, so the
 * accessors are optional.
 */
package com.zenmeno.adlibrary.net.response;

public class BaseResponse {

    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
