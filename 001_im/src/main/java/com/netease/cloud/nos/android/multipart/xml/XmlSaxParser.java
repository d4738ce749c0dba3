/*
 * Parses multipart-upload response bodies with SAX: each parse method creates the matching
 * handler, runs it over the stream and returns it for the caller to read getResult(). Each
 * instance creates one XMLReader, falling back to the XmlPull SAX2 driver if the default factory
 * fails, and switches off external entity resolution where the reader supports it. Each parse
 * installs its handler on that shared reader.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.exception.UploadClientException;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlSaxParser {

    private XMLReader xmlReader;
    private static final String TAG = LogUtil.makeLogTag(XmlSaxParser.class);

    public XmlSaxParser() throws UploadClientException {
        try {
            xmlReader = XMLReaderFactory.createXMLReader();
        } catch (SAXException e) {
            try {
                // Setting org.xml.sax.driver affects the whole process and tells XMLReaderFactory
                // which class to load on the retry.
                System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
                xmlReader = XMLReaderFactory.createXMLReader();
            } catch (SAXException e2) {
                throw new UploadClientException("failed to create XMLReader", e);
            } catch (SecurityException s) {
                throw new UploadClientException("failed to write system property", e);
            }
        }
        // Runs after either creation path, so the fallback reader is configured the same way.
        disableExternalEntities();
    }

    // Turns off external entity resolution where the reader supports it.
    private void disableExternalEntities() {
        try {
            // Each feature is set separately, so a reader that rejects one still gets the other; a
            // rejection is only logged.
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            LogUtil.d(TAG, "external-general-entities not supported: " + e);
        }
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            LogUtil.d(TAG, "external-parameter-entities not supported: " + e);
        }
    }

    public AbortMultiPartUploadXmlHandler parseAbortMultiPartUploadResponse(InputStream isContent)
            throws UploadClientException {

        AbortMultiPartUploadXmlHandler handler = new AbortMultiPartUploadXmlHandler();
        parseXmlInputStream(handler, isContent);
        return handler;
    }

    public CompleteMultiPartUploadXmlHandler parseCompleteMultiPartUploadResponse(InputStream isContent)
            throws UploadClientException {

        CompleteMultiPartUploadXmlHandler handler = new CompleteMultiPartUploadXmlHandler();
        parseXmlInputStream(handler, isContent);
        return handler;
    }

    public InitiateMultiPartUploadXmlHandler parseInitiateMultiPartUploadResponse(InputStream isContent)
            throws UploadClientException {

        InitiateMultiPartUploadXmlHandler handler = new InitiateMultiPartUploadXmlHandler();
        parseXmlInputStream(handler, isContent);
        return handler;
    }

    public UploadPartXmlHandler parseUploadPartResponse(InputStream isContent)
            throws UploadClientException {

        UploadPartXmlHandler handler = new UploadPartXmlHandler();
        parseXmlInputStream(handler, isContent);
        return handler;
    }

    protected void parseXmlInputStream(DefaultHandler handler, InputStream isContent)
            throws UploadClientException {

        try {
            // Passing a character stream makes the parser read the body as UTF-8 whatever encoding
            // the XML declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(isContent, "UTF-8"));
            xmlReader.setContentHandler(handler);
            // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones,
            // which ends the parse.
            xmlReader.setErrorHandler(handler);
            xmlReader.parse(new InputSource(reader));
        } catch (IOException e) {
            throw new UploadClientException(handler.getClass() + " can't parse xml with IOException", e);
        } catch (Throwable t) {
            try {
                isContent.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "failed to close InputStream" + e);
            }
            throw new UploadClientException(handler.getClass() + " can't parse xml with throwable", t);
        }
    }
}
