/*
 * SAX handler base that tracks the path of open elements and the text of the current one, so
 * subclasses can match paths and copy text into their result. The default end hook copies Code and
 * Message under a top-level Error element.
 */
package com.netease.cloud.nos.android.multipart.xml;

import com.netease.cloud.nos.android.multipart.protocol.BaseServerResult;

import java.util.Iterator;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXmlHandler extends DefaultHandler {

    private final StringBuilder text = new StringBuilder();

    /**
     * Stack of open element local names, root first, compared by in().
     */
    private final LinkedList<String> context = new LinkedList<>();

    public abstract BaseServerResult getResult();

    protected final boolean atTopLevel() {
        return context.isEmpty();
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Pops before the hook, so doEndElement sees the parent path: closing Error/Code sees
        // [Error], which in("Error") matches.
        context.removeLast();
        doEndElement(uri, localName, qName);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attrs) {
        // Text is reset at each element start and the name is pushed only after the hook, so
        // doStartElement also sees the parent path.
        text.setLength(0);
        doStartElement(uri, localName, qName, attrs);
        context.add(localName);
    }

    protected final String getText() {
        return text.toString();
    }

    protected void doEndElement(String uri, String name, String qName) {
        if (in("Error")) {
            if (name.equals("Code")) {
                getResult().setCode(getText());
            } else if (name.equals("Message")) {
                getResult().setMessage(getText());
            }
        }
    }

    protected abstract void doStartElement(String uri, String name, String qName, Attributes attrs);

    /**
     * Returns true if the current nesting of elements matches the path of
     * element names specified in 'path'.
     *
     * @param path element names
     * @return True if 'path' exactly matches the current state of the parser.
     */
    protected final boolean in(String... path) {
        // Lengths must match exactly, and "*" matches any name at its position: with path [Error],
        // in("*") is true but in() and in("Error", "Code") are false.
        if (path.length != context.size()) {
            return false;
        }
        Iterator<String> iterator = context.iterator();
        int j = 0;
        while (iterator.hasNext()) {
            String actual = iterator.next();
            String expected = path[j++];
            if (!expected.equals("*") && !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
