/*
 * Holds the constants the multipart requester puts on the wire: header names, method names used as
 * OkHttp request tags and exception labels, part and file size limits, and URL templates. The
 * build methods fill the templates with String.format, placing the mutable SCHEME before the
 * endpoint.
 */
package com.netease.cloud.nos.android.multipart.protocol;

import okhttp3.RequestBody;

import okhttp3.internal.Util;

public class Protocol {
    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final String HEADER_KEY_TOKEN = "x-nos-token";
    public static final String HEADER_KEY_CONTENT_LENGTH = "Content-Length";
    public static final String HEADER_KEY_CONTENT_MD5 = "Content-MD5";
    public static final String HEADER_KEY_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_KEY_ETAG = "ETag";
    public static final String HEADER_CONTENT_TYPE_XML = "text/xml";
    public static final String HEADER_CONTENT_TYPE_MULTI_PART = "multipart/from-data";

    public static final String METHOD_ABORT_MULTI_PART_UPLOAD = "abortMultiPartUpload";
    public static final String METHOD_COMPLETE_MULTI_PART_UPLOAD = "completeMultiPartUpload";
    public static final String METHOD_INITIATE_MULTI_PART_UPLOAD = "initiateMultiPartUpload";
    public static final String METHOD_UPLOAD_PART = "uploadPart";
    public static final String NOS_ROOT_HOST = "nos.netease.com";

    /**
     * Templates take the endpoint, bucket and key, then query values. Values are inserted as
     * given; nothing here escapes them. The scheme comes first, from SCHEME (a loopback test server
     * sets "http").
     */
    public static String SCHEME = "https";
    /**
     * Abort and complete share this URL shape; the requester tells them apart only by HTTP method,
     * DELETE for abort and POST for complete.
     */
    public static final String URL_ABORT_MULTIPART_UPLOAD = "%s://%s/%s/%s?uploadId=%s";
    public static final String URL_COMPLETE_MULTIPART_UPLOAD = "%s://%s/%s/%s?uploadId=%s";
    public static final String URL_INITIATE_MULTIPART_UPLOAD = "%s://%s/%s/%s?uploads";
    public static final String URL_UPLOAD_PART = "%s://%s/%s/%s?partNumber=%d&uploadId=%s";

    public static final int MAX_UPLOAD_PART_NUM = 10000;
    /**
     * Worked values: 2048 * 1024 = 2,097,152, 512 * 1024 = 524,288, 1024 * 1024 = 1,048,576, and
     * both 5120 * 1024 and 5 * 1024 * 1024 equal 5,242,880.
     */
    public static final int FILE_LENGTH_LOWER_BOUND = 2048 * 1024;
    public static final int DEFAULT_UPLOAD_PART_SIZE_SMALL = 512 * 1024;
    public static final int DEFAULT_UPLOAD_PART_SIZE_MEDIUM = 1024 * 1024;
    public static final int FILE_LENGTH_UPPER_BOUND = 5120 * 1024;
    public static final int DEFAULT_UPLOAD_PART_SIZE_LARGE = 5 * 1024 * 1024;

    /**
     * OkHttp's empty request body, which the initiate call posts.
     */
    public static RequestBody EMPTY_REQUEST_BODY = Util.EMPTY_REQUEST;

    public static String buildAbortMultiPartUploadUrl(String endPoint, String bucket, String key, String uploadId) {
        return String.format(URL_ABORT_MULTIPART_UPLOAD, SCHEME, endPoint, bucket, key, uploadId);
    }

    public static String buildCompleteMultiPartUploadUrl(String endPoint, String bucket, String key, String uploadId) {
        return String.format(URL_COMPLETE_MULTIPART_UPLOAD, SCHEME, endPoint, bucket, key, uploadId);
    }

    public static String buildInitiateMultiPartUploadUrl(String endPoint, String bucket, String key) {
        return String.format(URL_INITIATE_MULTIPART_UPLOAD, SCHEME, endPoint, bucket, key);
    }

    public static String buildUploadPartUrl(String endPoint, String bucket, String key, String uploadId, int partNumber) {
        return String.format(URL_UPLOAD_PART, SCHEME, endPoint, bucket, key, partNumber, uploadId);
    }
}
