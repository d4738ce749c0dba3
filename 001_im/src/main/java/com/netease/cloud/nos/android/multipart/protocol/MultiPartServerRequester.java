/*
 * Sends the four multipart-upload calls to the object storage service: initiate, upload a part,
 * complete and abort. Each static method first checks its request fields. It then builds the URL
 * through Protocol, adds the token header and runs the OkHttp call synchronously on the calling
 * thread. A non-2xx status becomes UploadServerException, carrying the code and reason parsed from
 * the XML body, while I/O and other unexpected failures come out as UploadClientException with the
 * URL attached. Abort, complete and uploadPart each require an uploadId, and each method closes
 * the response body in its finally block.
 */
package com.netease.cloud.nos.android.multipart.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.multipart.MultiPartUploadManager;
import com.netease.cloud.nos.android.multipart.core.ProgressEventCallbackExecutor;
import com.netease.cloud.nos.android.multipart.core.UploadPartETag;
import com.netease.cloud.nos.android.multipart.core.fis.PartTaskProgressListener;
import com.netease.cloud.nos.android.multipart.core.fis.ProgressInputStream;
import com.netease.cloud.nos.android.multipart.core.fis.RepeatableFileInputStream;
import com.netease.cloud.nos.android.multipart.core.fis.SubInputStream;
import com.netease.cloud.nos.android.multipart.exception.UploadClientException;
import com.netease.cloud.nos.android.multipart.exception.UploadServerException;
import com.netease.cloud.nos.android.multipart.tool.Assertion;
import com.netease.cloud.nos.android.multipart.tool.Md5Util;
import com.netease.cloud.nos.android.multipart.xml.XmlRequestConverter;
import com.netease.cloud.nos.android.multipart.xml.XmlSaxParser;
import com.netease.cloud.nos.android.utils.LogUtil;
import com.netease.cloud.nos.android.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;


public class MultiPartServerRequester {

    private static final String TAG = LogUtil.makeLogTag(MultiPartServerRequester.class);

    private static final int MAX_TRY_COUNT = 2;


    /**
     * Issues a DELETE on the upload's URL. The response body is parsed only when the status
     * signals failure, to extract the server's error reason; on success nothing is read from it.
     */
    public static boolean abortMultiPartUpload(Context context, AbortMultiPartUploadRequest request)
            throws InvalidParameterException,
            UploadClientException,
            UploadServerException {

        String endPoint = request.getEndPoint();
        String token = request.getToken();
        String bucket = request.getBucket();
        String objectKey = request.getObjectKey();
        String uploadId = request.getUploadId();

        // These checks run before the try block, so whatever they throw reaches the caller
        // unwrapped and no request is sent.
        Assertion.ensureNotNull(endPoint, "endPoint null");
        Assertion.ensureNotNull(token, "token null");
        Assertion.ensureNotNull(bucket, "bucket null");
        Assertion.ensureNotNull(objectKey, "objectKey null");
        Assertion.ensureNotNull(uploadId, "uploadId null");

        String url = Protocol.buildAbortMultiPartUploadUrl(endPoint, bucket, objectKey, uploadId);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .delete()
                .tag(Protocol.METHOD_ABORT_MULTI_PART_UPLOAD);
        builder.addHeader(Protocol.HEADER_KEY_TOKEN, token);

        Response response = null;
        try {
            Call call = Util.getHttpClient(context).
                    newCall(builder.build());
            response = call.execute();
            // This exception is thrown inside the try, so the generic catch below wraps it again
            // as the cause of a new UploadClientException.
            if (response == null) {
                throw new UploadClientException("unexpected response null").setUrl(url);
            }

            // Only the status code is set on this result, and the returned boolean comes from its
            // isSuccessful().
            AbortMultiPartUploadResult result = new AbortMultiPartUploadResult();
            result.setHttpCode(response.code());

            if (!response.isSuccessful()) {
                XmlSaxParser parser = new XmlSaxParser();
                // The code and reason in the thrown exception come from the parsed XML, not from
                // response.code().
                BaseServerResult baseServerResult = parser.parseAbortMultiPartUploadResponse(response.body().byteStream())
                        .getResult();
                int code = baseServerResult.getHttpCode();
                String errorReason = baseServerResult.getErrorReason();
                throw new UploadServerException(url, code, errorReason).setMethod(Protocol.METHOD_ABORT_MULTI_PART_UPLOAD);
            }

            return result.isSuccessful();

        } catch (IOException e) {
            LogUtil.e(TAG, "abortMultiPartUpload throws IOException", e);
            throw new UploadClientException(e).setUrl(url);
        } catch (Exception e) {
            // Server rejections are rethrown as they are, so callers can tell them from
            // client-side failures. Everything else, including runtime errors from parsing, is
            // wrapped with the URL.
            if (e instanceof UploadServerException) {
                throw e;
            } else {
                LogUtil.e(TAG, "abortMultiPartUpload Exception", e);
                throw new UploadClientException(e).setUrl(url);
            }
        } finally {
            // The response stays null when execute() threw, and then there is nothing to close.
            if (response != null) {
                okhttp3.internal.Util.closeQuietly(response.body());
            }
        }
    }


    /**
     * POSTs the collected part ETags as XML to finish the upload and returns the parsed result.
     */
    public static CompleteMultiPartUploadResult completeMultiPartUpload(Context context, CompleteMultiPartUploadRequest request
    ) throws InvalidParameterException, UploadClientException, UploadServerException {
        String endPoint = request.getEndPoint();
        String token = request.getToken();
        String bucket = request.getBucket();
        String objectKey = request.getObjectKey();
        String uploadId = request.getUploadId();
        List<UploadPartETag> partETags = request.getPartETags();

        Assertion.ensureNotNull(endPoint, "endPoint null");
        Assertion.ensureNotNull(token, "token null");
        Assertion.ensureNotNull(bucket, "bucket null");
        Assertion.ensureNotNull(objectKey, "objectKey null");
        Assertion.ensureNotNull(uploadId, "uploadId null");
        Assertion.ensureNotNull(partETags, "partETags null");
        String url = Protocol.buildCompleteMultiPartUploadUrl(endPoint, bucket, objectKey, uploadId);

        // The body is built up front so that its byte count can go into Content-Length.
        byte[] body = XmlRequestConverter.convertToXmlBytes(partETags);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(Protocol.HEADER_CONTENT_TYPE_XML), body))
                .tag(Protocol.METHOD_COMPLETE_MULTI_PART_UPLOAD);

        builder.addHeader(Protocol.HEADER_KEY_TOKEN, token);
        builder.addHeader(Protocol.HEADER_KEY_CONTENT_LENGTH, String.valueOf(body.length));

        Response response = null;
        try {
            Call call = Util.getHttpClient(context)
                    .newCall(builder.build());
            response = call.execute();
            if (response == null) {
                throw new UploadClientException("unexpected response null").setUrl(url);
            }

            XmlSaxParser parser = new XmlSaxParser();

            // Unlike abort, this parses the body on every status, so an unparsable body on success
            // also fails here and surfaces as UploadClientException.
            CompleteMultiPartUploadResult result = parser.parseCompleteMultiPartUploadResponse(response.body().byteStream())
                    .getResult();
            // The real status overwrites whatever httpCode the parser set, and both the check
            // below and the exception use it.
            result.setHttpCode(response.code());

            if (!response.isSuccessful()) {
                throw new UploadServerException(url, result.getHttpCode(), result.getErrorReason()).setMethod(Protocol.METHOD_COMPLETE_MULTI_PART_UPLOAD);
            }
            return result;

        } catch (IOException e) {
            LogUtil.e(TAG, "completeMultiPartUpload throws IOException", e);
            throw new UploadClientException(e).setUrl(url);

        } catch (Exception e) {
            if (e instanceof UploadServerException) {
                throw e;
            } else {
                LogUtil.e(TAG, "completeMultiPartUpload throws Exception", e);
                throw new UploadClientException(e).setUrl(url);
            }
        } finally {
            if (response != null) {
                okhttp3.internal.Util.closeQuietly(response.body());
            }
        }
    }


    /**
     * POSTs an empty body to the initiate URL and returns the parsed reply. The Content-Type
     * header is sent only when the request names a non-empty type.
     */
    public static InitiateMultiPartUploadResult initiateMultiPartUpload(Context context, InitiateMultiPartUploadRequest request
    ) throws InvalidParameterException, UploadClientException, UploadServerException {

        String endPoint = request.getEndPoint();
        String token = request.getToken();
        String bucket = request.getBucket();
        String objectKey = request.getObjectKey();

        Assertion.ensureNotNull(endPoint, "endPoint null");
        Assertion.ensureNotNull(token, "token null");
        Assertion.ensureNotNull(bucket, "bucket null");
        Assertion.ensureNotNull(objectKey, "objectKey null");
        String url = Protocol.buildInitiateMultiPartUploadUrl(endPoint, bucket, objectKey);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(Protocol.EMPTY_REQUEST_BODY)
                .tag(Protocol.METHOD_INITIATE_MULTI_PART_UPLOAD);

        builder.addHeader(Protocol.HEADER_KEY_TOKEN, token);
        if (!TextUtils.isEmpty(request.getContentType())) {
            builder.addHeader(Protocol.HEADER_KEY_CONTENT_TYPE, request.getContentType());
        }

        Response response = null;
        try {
            Call call = Util.getHttpClient(context)
                    .newCall(builder.build());
            response = call.execute();
            if (response == null) {
                throw new UploadClientException("unexpected response null").setUrl(url);
            }
            XmlSaxParser parser = new XmlSaxParser();

            InitiateMultiPartUploadResult result = parser
                    .parseInitiateMultiPartUploadResponse(response.body().byteStream()).getResult();
            result.setHttpCode(response.code());

            if (!response.isSuccessful()) {
                throw new UploadServerException(url, result.getHttpCode(), result.getErrorReason())
                        .setMethod(Protocol.METHOD_INITIATE_MULTI_PART_UPLOAD);
            }
            return result;

        } catch (IOException e) {
            LogUtil.e(TAG, "initiateMultiPartUpload throws IOException", e);
            throw new UploadClientException(e).setUrl(url);
        } catch (UploadClientException e) {
            LogUtil.e(TAG, "initiateMultiPartUpload failed with MultiPartClientException", e);
            throw e.setUrl(url);
        } catch (Exception e) {
            if (e instanceof UploadServerException) {
                throw e;
            } else {
                LogUtil.e(TAG, "initiateMultiPartUpload failed with exception", e);
                throw new UploadClientException(e).setUrl(url);
            }

        } finally {
            if (response != null) {
                okhttp3.internal.Util.closeQuietly(response.body());
            }
        }
    }


    /**
     * Joins messages with "|" separators. Null or no arguments yield "Undefined", and a single
     * message is returned unchanged. For ("a", "b") the loop builds "a|b|", then drops the
     * trailing separator to give "a|b".
     */
    private static String mergeMessages(String... messages) {
        if (messages == null || messages.length == 0) {
            return "Undefined";
        }
        if (messages.length == 1) {
            return messages[0];
        }
        StringBuilder sb = new StringBuilder();
        for (String str : messages) {
            sb.append(str).append("|");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    /**
     * Uploads one byte range of the request's file as a numbered part with PUT. It returns the
     * part number and the ETag header the server sent back. A listener, when given, receives
     * stream progress plus events before the call, on success and on failure.
     */
    public static UploadPartResult uploadPart(Context context, UploadPartRequest request, PartTaskProgressListener listener
    ) throws InvalidParameterException, UploadClientException, UploadServerException {
        String endPoint = request.getEndPoint();
        String token = request.getToken();
        String bucket = request.getBucket();
        String objectKey = request.getObjectKey();
        String uploadId = request.getUploadId();
        int partNumber = request.getPartNumber();
        long partSize = request.getPartSize();

        Assertion.ensureNotNull(endPoint, "endPoint null");
        Assertion.ensureNotNull(token, "token null");
        Assertion.ensureNotNull(bucket, "bucket null");
        Assertion.ensureNotNull(objectKey, "objectKey null");
        Assertion.ensureNotNull(uploadId, "uploadId null");
        // Both must be greater than zero. partSize also becomes the fixed Content-Length, so the
        // stream has to yield exactly that many bytes.
        Assertion.ensurePositiveNumber(partNumber, "partNumber not positive");
        Assertion.ensurePositiveNumber(partSize, "partSize not positive");

        String url = Protocol.buildUploadPartUrl(endPoint, bucket, objectKey, uploadId, partNumber);
        String contentMd5 = null;

        final InputStream finalStream;
        if (request.getFile() != null) {
            try {
                // The stream exposes partSize bytes starting at fileOffset. For example, offset
                // 2,097,152 with size 1,048,576 reads bytes 2,097,152 through 3,145,727 of the
                // file.
                finalStream = new SubInputStream(new RepeatableFileInputStream(request.getFile()),
                        request.getFileOffset(),
                        request.getPartSize(), true);
            } catch (FileNotFoundException e) {
                throw new UploadClientException("file not found", e).setUrl(url);
            }
        } else {
            finalStream = null;
        }


        // The MD5 is computed only when part checking is enabled, the request carries no MD5 of
        // its own and the stream supports mark/reset. A preset MD5 only skips this step; it is not
        // sent as a header.
        if (MultiPartUploadManager.getMultiPartAcceleratorConf().isCheckPartMd5() && TextUtils.isEmpty(request.getMd5()) && finalStream.markSupported()) {
            try {
                // Computing the digest reads the whole part, so reset() rewinds the stream to the
                // part start before those same bytes are sent. Any failure closes the file stream
                // and stops before a request is built.
                contentMd5 = Md5Util.md5FromIS2(finalStream);
                finalStream.reset();
            } catch (Exception e) {
                okhttp3.internal.Util.closeQuietly(finalStream);
                throw new UploadClientException("can't calculate md5", e).setUrl(url);
            }
        }


        // When this wrapper is null, the raw stream is sent and this method posts no progress
        // events.
        ProgressEventCallbackExecutor progressEventCallbackExecutor = ProgressEventCallbackExecutor.wrapListener(listener);

        InputStream in = finalStream;
        if (progressEventCallbackExecutor != null) {
            ProgressInputStream progressInputStream = new ProgressInputStream(finalStream, progressEventCallbackExecutor);
            progressInputStream.setNotificationThreshold(1024);
            // Event 1024 is posted once, before the request is made.
            progressEventCallbackExecutor.sendProgressEvent(1024);
            in = progressInputStream;
        }
        // the stream actually sent, wrapped for progress reporting when a listener is set
        final InputStream bodyStream = in;

        // OkHttp calls writeTo to copy bodyStream into the connection. contentLength reports
        // partSize, so the request declares a fixed length.
        RequestBody body = new RequestBody() {

            @Override
            public MediaType contentType() {
                // No media type is attached to the part.
                return null;
            }

            @Override
            public long contentLength() throws IOException {
                return partSize;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(bodyStream);
                    sink.writeAll(source);
                } finally {
                    // Closing the Okio source also closes bodyStream once the copy ends or fails.
                    okhttp3.internal.Util.closeQuietly(source);
                }
            }
        };

        Request.Builder builder = new Request.Builder()
                .url(url)
                .put(body)
                .tag(Protocol.METHOD_UPLOAD_PART);
        builder.addHeader(Protocol.HEADER_KEY_TOKEN, token);
        builder.addHeader(Protocol.HEADER_KEY_CONTENT_LENGTH, String.valueOf(partSize));
        // The header is added only when an MD5 was computed above.
        if (!TextUtils.isEmpty(contentMd5)) {
            builder.addHeader(Protocol.HEADER_KEY_CONTENT_MD5, contentMd5);
        }

        Response response = null;
        try {
            Call call = Util.getHttpClient(context).newCall(builder.build());
            response = call.execute();
            if (response == null) {
                throw new UploadClientException("unexpected response null").setUrl(url);
            }
            UploadPartResult result = new UploadPartResult();
            result.setHttpCode(response.code());
            if (!response.isSuccessful()) {
                XmlSaxParser parser = new XmlSaxParser();
                BaseServerResult baseResult = parser.parseUploadPartResponse(response.body().byteStream()).getResult();
                throw new UploadServerException(url, baseResult.getHttpCode(), baseResult.getErrorReason()).setMethod(Protocol.METHOD_UPLOAD_PART);
            }
            if (progressEventCallbackExecutor != null) {
                // Event 2048 follows a successful status, before the ETag is read.
                progressEventCallbackExecutor.sendProgressEvent(2048);
            }
            result.setPartNumber(partNumber);
            // response.header gives null when the server sent no ETag, and that null is stored as
            // is.
            String eTag = response.header(Protocol.HEADER_KEY_ETAG);
            result.setETag(eTag);
            return result;
        } catch (IOException e) {
            if (progressEventCallbackExecutor != null) {
                // Every failure inside the try, server rejections included, posts event 4096
                // before the exception leaves.
                progressEventCallbackExecutor.sendProgressEvent(4096);
            }
            LogUtil.e(TAG, "uploadPart throws IOException", e);
            throw new UploadClientException(e).setUrl(url);
        } catch (Exception e) {
            if (progressEventCallbackExecutor != null) {
                progressEventCallbackExecutor.sendProgressEvent(4096);
            }
            if (e instanceof UploadServerException) {
                throw e;
            } else {
                LogUtil.e(TAG, "uploadPart throws Exception", e);
                throw new UploadClientException(e).setUrl(url);
            }
        } finally {
            // The part stream is also closed here, which covers calls that failed before writeTo
            // ran. Close errors are ignored.
            if (bodyStream != null) {
                try {
                    bodyStream.close();
                } catch (IOException e) {
                }
            }
            if (response != null) {
                okhttp3.internal.Util.closeQuietly(response.body());
            }
        }
    }
}
