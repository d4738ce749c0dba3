/*
 * Fills a complete-multipart-upload result with Location, Bucket, Key and ETag, plus the base
 * handler's error fields.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.protocol.CompleteMultiPartUploadResult;

import org.xml.sax.Attributes;

public class CompleteMultiPartUploadXmlHandler extends BaseXmlHandler {

    private CompleteMultiPartUploadResult result = new CompleteMultiPartUploadResult();

    @Override
    protected void doEndElement(String uri, String name, String qName) {
        // Calling super first keeps the Error/Code and Error/Message handling.
        super.doEndElement(uri, name, qName);

        // Matches only direct children of a root CompleteMultipartUploadResult, because the path
        // excludes the element being closed.
        if (in("CompleteMultipartUploadResult")) {
            if (name.equals("Location")) {
                result.setLocation(getText());
            } else if (name.equals("Bucket")) {
                result.setBucket(getText());
            } else if (name.equals("Key")) {
                result.setKey(getText());
            } else if (name.equals("ETag")) {
                result.setETag(getText());
            }
        }
    }

    @Override
    protected void doStartElement(String uri, String name, String qName, Attributes attrs) {
    }

    @Override
    public CompleteMultiPartUploadResult getResult() {
        return result;
    }
}
