package im.yixin.b.qiye.module.meeting.log;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

    /**
     * 构建字符串.
     */
    private final StringBuilder builder;

    /**
     * 创建一个使用默认大小的StringBuilder的StringBuilderWriter.
     */
    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    /**
     * 创建一个具有指定初始大小的StringBuilder的StringBuilderWriter
     *
     * @param capacity 用于序列的初始大小
     */
    public StringBuilderWriter(final int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    /**
     * 使用给定的构建 的StringBuilder构造一个StringBuilderWriter.
     *
     * @param builder 要使用的BulderString
     */
    public StringBuilderWriter(final StringBuilder builder) {
        // A null builder is replaced, so the field is never null.
        this.builder = builder != null ? builder : new StringBuilder();
    }

    /**
     * 将一个字符追加到构建器
     *
     * @param c 要添加的字符
     * @return 该编写器
     * @see java.lang.Appendable#append(char)
     */
    @Override
    public Writer append(final char c) {
        builder.append(c);
        return this;
    }

    /**
     * 将字符序列追加到构建器
     *
     * @param csq 要添加的字符序列
     * @return 该编写器
     * @see java.lang.Appendable#append(java.lang.CharSequence)
     */
    @Override
    public Writer append(final CharSequence csq) {
        // A null sequence appends the text "null" here, while write(String) skips null.
        builder.append(csq);
        return this;
    }

    /**
     * 将字符序列的子序列追加到构建器
     *
     * @param csq   其子序列要追加的字符序列
     * @param start 子序列中第一个字符的索引
     * @param end   要追加的子序列中最后一个字符之后的字符的索引
     * @return 该编写器
     * @see java.lang.Appendable#append(java.lang.CharSequence, int, int)
     */
    @Override
    public Writer append(final CharSequence csq, final int start, final int end) {
        // The indexes must satisfy 0 <= start <= end <= the length of csq, or StringBuilder
        // throws.
        builder.append(csq, start, end);
        return this;
    }

    /**
     * 关闭StringBuilderWriter没有效果。
     * 无论是否关闭，StringBuilderWriter仍然可以调用它的 {@link #toString()} 方法。
     */
    @Override
    public void close() {
        // 不需要关闭StringBuilderWriter
    }

    /**
     * 刷新StringBuilderWriter是一个无操作
     */
    @Override
    public void flush() {
        // 写但不刷新
    }

    /**
     * 返回Writer的基础StringBuilder.
     *
     * @return 内容构建器
     */
    public StringBuilder getBuilder() {
        // This returns the live builder, not a copy. Edits to it show up in toString() and in
        // later writes.
        return builder;
    }

    /**
     * 将构建器的内容作为String返回
     *
     * @return Builder的字符串表示
     */
    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * 将String写入StringBuilderWriter
     *
     * @param value 从中获取要写入的字符的值
     */
    @Override
    public void write(final String value) {
        if (value != null) {
            builder.append(value);
        }
    }

    /**
     * 将字符从输入数组写入builder。
     *
     * @param value  将字符写入的值
     * @param offset 数组中第一个要输出的字符的索引
     * @param length 要输出的字符数
     */
    @Override
    public void write(final char[] value, final int offset, final int length) {
        if (value != null) {
            // An out-of-range offset or length throws IndexOutOfBoundsException from
            // StringBuilder. Single-character and substring writes inherited from Writer also land
            // here.
            builder.append(value, offset, length);
        }
    }
}
