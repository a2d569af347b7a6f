/*
 * Carries a server failure through Volley's error path, with the HTTP status, the server's error
 * code and the raw answer body. All three are set through setters after construction.
 */
package com.syvetor.basis.net;

/**
 * A server error with the HTTP status, the server's error code and the raw answer.
 */
public class CommonServerError extends StarbabaServerError {
    /**
     * Unset fields stay 0 or null, so toString then prints status=0 or response=null.
     */
    private int status;
    private int errorCode;
    private String response;

    public CommonServerError() {
    }

    public CommonServerError(String detail) {
        super(detail);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // The message comes from getMessage, which prefers a message set through setMessage over
        // the constructor's detail.
        return "CommonServerError{status=" + status + ", errorCode=" + errorCode + ", message=" + getMessage()
                + ", response=" + response + "}";
    }
}
