package com.alibaba.sdk.android.feedback.util;

/**
 * Error codes the page can present; an unknown number maps to UNKNOWN_ERROR.
 */
public enum ErrorCode {
    UNKNOWN_ERROR(-1);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static ErrorCode getErrorCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN_ERROR;
    }
}
