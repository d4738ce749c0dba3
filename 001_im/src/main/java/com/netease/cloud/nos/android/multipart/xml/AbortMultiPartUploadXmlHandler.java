/*
 * Holds the result of an abort-multipart-upload response; nothing is recorded at element start, so
 * only the base handler's error code and message are filled.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.protocol.AbortMultiPartUploadResult;

import org.xml.sax.Attributes;

public class AbortMultiPartUploadXmlHandler extends BaseXmlHandler {

    private final AbortMultiPartUploadResult result = new AbortMultiPartUploadResult();

    @Override
    protected void doStartElement(String uri, String name, String qName, Attributes attrs) {
    }

    @Override
    public AbortMultiPartUploadResult getResult() {
        return result;
    }
}
