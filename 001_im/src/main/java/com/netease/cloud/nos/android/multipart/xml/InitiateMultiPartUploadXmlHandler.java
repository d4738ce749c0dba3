/*
 * SAX handler that fills one InitiateMultiPartUploadResult as elements close. Start events are
 * ignored, and getResult returns that same result object.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.protocol.InitiateMultiPartUploadResult;

import org.xml.sax.Attributes;

public class InitiateMultiPartUploadXmlHandler extends BaseXmlHandler {

    private final InitiateMultiPartUploadResult result = new InitiateMultiPartUploadResult();

    @Override
    protected void doEndElement(String uri, String name, String qName) {
        super.doEndElement(uri, name, qName);
        // A field is set only while in(...) holds for the reply's root element. Other element
        // names are ignored, and a repeated element overwrites the earlier value.
        if (in("InitiateMultipartUploadResult")) {
            if (name.equals("Bucket")) {
                result.setBucket(getText());
            } else if (name.equals("Key")) {
                result.setKey(getText());
            } else if (name.equals("UploadId")) {
                result.setUploadId(getText());
            }
        }
    }

    @Override
    protected void doStartElement(String uri, String name, String qName, Attributes attrs) {
    }

    @Override
    public InitiateMultiPartUploadResult getResult() {
        return result;
    }
}
