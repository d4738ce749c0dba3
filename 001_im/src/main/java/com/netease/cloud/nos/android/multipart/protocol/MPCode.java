/*
 * Groups the codes used around upload results: a few HTTP statuses, server error code strings, and
 * client-side error numbers from 1000 upward.
 */
package com.netease.cloud.nos.android.multipart.protocol;

public class MPCode {

    /**
     * HTTP status values; 200 is the only status that BaseServerResult.isSuccessful accepts.
     */
    public static final int HTTP_200 = 200;
    public static final int HTTP_403 = 403;
    public static final int HTTP_404 = 404;
    public static final int HTTP_411 = 411;
    public static final int HTTP_400 = 400;

    /**
     * String error codes, in the same form as the text returned by BaseServerResult.getCode.
     */
    public static final String INVALID_ARGUMENT = "InvalidArgument";
    public static final String BAD_DIGEST = "BadDigest";
    public static final String MISSING_CONTENT_LENGTH = "MissingContentLength";
    public static final String ACCESS_DENIED = "AccessDenied";
    public static final String NO_SUCH_BUCKET = "NoSuchBucket";
    public static final String NO_SUCH_UPLOAD = "NoSuchUpload";
    public static final String ENTITY_TOO_SMALL = "EntityTooSmall";
    public static final String ENTITY_TOO_LARGE = "EntityTooLarge";
    public static final String KEY_TOO_LONG = "KeyTooLong";
    public static final String MALFORMED_XML = "MalformedXML";
    public static final String INVALID_PART = "InvalidPart";
    public static final String INCOMPLETE_BODY = "IncompleteBody";
    public static final String UNDEFINED = "Undefined";

    /**
     * Client-side error numbers start at 1000, above every HTTP status listed here, so the two
     * sets never overlap. General errors use 1000 to 1005, and failures of the multipart steps use
     * 1020 to 1022.
     */
    public static final int ERR_RUNTIME = 1000;
    public static final int ERR_NO_NETWORK = 1001;
    public static final int ERR_DB_ERROR_NO_RECORD = 1002;
    public static final int ERR_UPLOAD_INTERRUPTED = 1003;
    public static final int ERR_USER_PAUSED = 1004;
    public static final int ERR_USER_CANCELLED = 1005;
    public static final int ERR_INITIATE_MULTI_PART_UPLOAD = 1020;
    public static final int ERR_COMPLETE_MULTI_PART_UPLOAD = 1021;
    public static final int ERR_UPLOAD_PART = 1022;

}
