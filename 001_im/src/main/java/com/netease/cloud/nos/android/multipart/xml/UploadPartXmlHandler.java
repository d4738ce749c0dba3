/*
 * Parses an upload-part response; with no end-element override, only the base handler's error code
 * and message reach the result.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.protocol.UploadPartResult;

import org.xml.sax.Attributes;

public class UploadPartXmlHandler extends BaseXmlHandler {

    private final UploadPartResult result = new UploadPartResult();

    @Override
    protected void doStartElement(String uri, String name, String qName, Attributes attrs) {
    }

    @Override
    public UploadPartResult getResult() {
        return result;
    }

}
