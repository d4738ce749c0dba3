/*
 * Argument guards for upload parameters: each method either returns normally or throws
 * InvalidParameterException carrying a message, so callers run them before starting work.
 */
package com.netease.cloud.nos.android.multipart.tool;

import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;

public class Assertion {

    /**
     * Zero is rejected along with negative values, so a count of 0 throws.
     */
    public static void ensurePositiveNumber(int value, String messageError) throws InvalidParameterException{
        if(value <= 0) {
            throw new InvalidParameterException(messageError);
        }
    }

    public static void ensurePositiveNumber(long value, String messageError) throws InvalidParameterException{
        if(value <= 0) {
            throw new InvalidParameterException(messageError);
        }
    }

    /**
     * Checks run in the order null, directory, missing, empty, so a nonexistent path is reported
     * as "not exist"; the method returns true or throws, never false.
     */
    public static boolean checkFile(File file) throws InvalidParameterException{

        if (file == null) {
            throw  new InvalidParameterException("parameters file null");
        }
        if (file.isDirectory()) {
            throw  new InvalidParameterException("parameters file is directory");
        }
        if (!file.exists()) {
            throw  new InvalidParameterException("parameters file not exist");
        }
        if (file.length() == 0) {
            throw  new InvalidParameterException("parameters file size is zero");
        }
        return true;
    }

    /**
     * Only null and zero-length strings are rejected here; a blank path such as "  " goes on to
     * the File checks.
     */
    public static boolean checkFilePath(final String filePath) throws InvalidParameterException{
        if(TextUtils.isEmpty(filePath)){
            throw  new InvalidParameterException("parameters filePath is nul or empty");
        }
        File file = new File(filePath);
        return checkFile(file);
    }

    public static void ensureNotNull(Object object, String messageError) throws InvalidParameterException{
        if(object == null) {
            throw new InvalidParameterException(messageError);
        }
    }
}
