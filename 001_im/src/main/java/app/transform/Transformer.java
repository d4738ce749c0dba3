/*
 * Abstract string-rewriting hook. Its create factory returns a pass-through implementation, so
 * transform gives back its input unchanged.
 */
package app.transform;

import androidx.annotation.NonNull;

/**
 * 转换是处理字符串的抽象接口
 */
public abstract class Transformer {
    /**
     * 处理字符串,修饰原字符串
     *
     * @param source 原字符串
     * @return 修改后的字符串
     */
    @NonNull
    public abstract String transform(@NonNull String source);

    /**
     * 创建默认的字符串处理的实现类
     *
     * @return 字符串处理对象
     */
    @NonNull
    public static Transformer create() {
        return new IdentityTransformer();
    }

    /**
     * 默认的字符串处理类，什么也不做
     */
    private static class IdentityTransformer extends Transformer {
        @NonNull
        @Override
        public String transform(@NonNull String source) {
            // Returns the argument itself, not a new String.
            return source;
        }
    }
}
