/*
 * Envelope for one server reply: the request code, a success marker, an error message, a command
 * and an untyped result, each with a getter and setter.
 */
package com.zenmelia.huimadoctor.net;

/**
 * One server reply: request_code is the RequestCodeSet constant the request was sent with.
 */
public class BaseModel {
    private String request_code;
    /**
     * Kept as a string, not a boolean, so callers compare its text.
     */
    private String success;
    private String error_msg;
    private String command;
    /**
     * Declared as Object, so readers must cast or convert it to the expected model; a mismatched
     * type fails at that cast.
     */
    private Object result;

    public String getRequest_code() {
        return request_code;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
