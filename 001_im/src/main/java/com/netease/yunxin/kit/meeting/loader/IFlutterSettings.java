package com.netease.yunxin.kit.meeting.loader;

import java.util.List;

/** How the engine is created: cache id, library names, arguments and loader. */
public interface IFlutterSettings {
    IFlutterSettings setEngineId(String engineId);

    IFlutterSettings setEngineLibraryName(String engineLibraryName);

    IFlutterSettings setAotLibraryName(String aotLibraryName);

    IFlutterSettings setArgs(List<String> args);

    IFlutterSettings useCustomLoader(boolean enabled);
}
