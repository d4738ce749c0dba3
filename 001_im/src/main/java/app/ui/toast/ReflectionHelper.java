/*
 * Calls a public method by name through reflection and returns its result or null.
 */
package app.ui.toast;

import android.text.TextUtils;

import app.log.LogHelper;

import java.lang.reflect.Method;

/**
 * 反射帮助类
 */

public class ReflectionHelper {

    public static Object invokeMethod(Object obj, String methodName, Object[] arguments) {
        // A null target or empty method name returns null at once.
        if(null == obj || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Class<?> clz = obj.getClass();
        try {
            Class<?>[] parameterTypes = null;
            if(null != arguments) {
                // Parameter types come from each argument's runtime class. A boxed Integer
                // therefore does not match an int parameter, and a null argument throws inside the
                // try, so the call returns null.
                parameterTypes = new Class<?>[arguments.length];
                for(int i = 0; i < arguments.length; i++) {
                    parameterTypes[i] = arguments[i].getClass();
                }
            }
            // A null types array matches a no-argument method; getMethod only finds public
            // methods, including inherited ones.
            Method method = clz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(obj, arguments);
        } catch (NoSuchMethodException e) {
            LogHelper.info("reflect", "method " + methodName + " not found in " + obj.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null is returned for every failure, and also when the invoked method is void or returns
        // null.
        return null;
    }
}
