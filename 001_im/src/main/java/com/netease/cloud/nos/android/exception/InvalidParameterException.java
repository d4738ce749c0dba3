package com.netease.cloud.nos.android.exception;

/**
 * A parameter of an upload call is missing or out of range.
 */
public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
