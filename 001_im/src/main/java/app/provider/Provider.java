/*
 * Factory whose create method returns a new DefaultProvider on every call.
 */
package app.provider;

import androidx.annotation.NonNull;

/**
 * Provider
 */
public abstract class Provider {
    /**
     * 创建Provider
     *
     * @return Provider
     */
    @NonNull
    public static Provider create() {
        return new DefaultProvider();
    }
}
