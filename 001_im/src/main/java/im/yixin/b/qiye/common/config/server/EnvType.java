/*
 * Two environment kinds, each built with a short tag string.
 */
package im.yixin.b.qiye.common.config.server;

public enum EnvType {
    TEST("t"),
    REL("r");
    String tag;

    EnvType(String tag) {
        this.tag = tag;
    }
}
