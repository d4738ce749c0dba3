/*
 * Result of an abort call; it adds nothing to the status and error fields of BaseServerResult.
 */
package com.netease.cloud.nos.android.multipart.protocol;

public class AbortMultiPartUploadResult extends BaseServerResult{
}
