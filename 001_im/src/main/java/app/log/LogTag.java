/*
 * Fixed log tags; each constant keeps its tag string in the public tag field.
 */
package app.log;

public enum LogTag {
    APP("yxw_app"),
    BASE("yxw_base"),
    WHY_I("why_i"),
    NIM("yxw_nim"),
    UI("yxw_ui"),
    DA("yxw_da");

    public String tag;

    LogTag(String tag) {
        this.tag = tag;
    }
}
