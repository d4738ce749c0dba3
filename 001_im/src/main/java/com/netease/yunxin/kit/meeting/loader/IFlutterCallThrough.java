package com.netease.yunxin.kit.meeting.loader;

/** Marks the fragment that shows the engine's UI. */
public interface IFlutterCallThrough {
}
