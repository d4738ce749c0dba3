/*
 * Builds XML with a stack of open tag names. start writes an opening tag and pushes its name, and
 * end pops the newest name to write the matching closing tag, so calls must nest. getBytes encodes
 * everything written so far as UTF-8.
 */
package com.netease.cloud.nos.android.multipart.xml;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds a small XML document: start(name) opens an element, value(text) writes escaped text,
 * end() closes the innermost open element.
 */
public class XmlWriter {
    private final StringBuilder xml = new StringBuilder();
    private final Deque<String> tags = new ArrayDeque<>();

    public XmlWriter start(String name) {
        // Element names are written as given, without escaping.
        xml.append('<').append(name).append('>');
        tags.push(name);
        return this;
    }

    public XmlWriter value(String text) {
        // Null writes nothing, so start("Key").value(null).end() yields <Key></Key>.
        if (text == null) {
            return this;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': xml.append("&amp;"); break;
                case '<': xml.append("&lt;"); break;
                case '>': xml.append("&gt;"); break;
                case '"': xml.append("&quot;"); break;
                default: xml.append(c);
            }
        }
        return this;
    }

    public XmlWriter end() {
        // Calling end with no open element makes ArrayDeque.pop throw NoSuchElementException.
        xml.append("</").append(tags.pop()).append('>');
        return this;
    }

    public byte[] getBytes() {
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }
}
