package com.netease.yunxin.kit.meeting.impl.converter;

/** Turns an engine reply into the type a callback expects. */
public interface Converter<I, O> {
    O convert(I input);
}
