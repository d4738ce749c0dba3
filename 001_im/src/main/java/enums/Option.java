/*
 * Declares five fixed Option constants, each holding a code and two flags, and lists them in
 * values in code order, so values[code] returns the constant with that code.
 */
package enums;

/**
 * 配置列表
 */
public class Option {
    public static final Option OPTION_0 = new Option(0, true, false);
    /** @deprecated 已废弃 */
    @Deprecated public static final Option OPTION_1 = new Option(1, true, true);
    public static final Option OPTION_2 = new Option(2, false, false);
    public static final Option OPTION_3 = new Option(3, true, false);
    public static final Option OPTION_4 = new Option(4, true, false);

    public static final Option[] values = new Option[] {OPTION_0, OPTION_1, OPTION_2, OPTION_3, OPTION_4};

    public final int code;
    public final boolean enabled;
    public final boolean legacy;

    /**
     * Protected, so only this package and subclasses can create further instances.
     */
    protected Option(final int code, final boolean enabled, final boolean legacy) {
        this.code = code;
        this.enabled = enabled;
        this.legacy = legacy;
    }
}
