/*
 * Reads and writes single typed values in a named private SharedPreferences file. Every getter
 * goes through getValue, which loads the file's whole map and looks up the key. The getter returns
 * the stored object only if its runtime type matches, and otherwise returns the caller's default.
 * Every setter takes a fresh editor from getEditor, puts one value and commits it synchronously,
 * reporting the commit result and turning any exception into false.
 */
package im.yixin.qiye.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 *  共享机制,使用 SharedPreferences 进行
 *  数据持久化
 */
public class PreferenceUtils {

    /**
     * Returns null when the file has no entries, the key is absent or the stored value is null.
     */
    public static Object getValue(Context context, String name, String key){

        Object objVal = null;
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if(sp != null) {
            Map<String, ?> map = sp.getAll();
            if(!map.isEmpty()) {
                objVal = map.get(key);
            }
        }
        return objVal;
    }

    /**
     * Returns a new editor on each call; changes made on it are not shared with editors from other
     * calls.
     */
    public static SharedPreferences.Editor getEditor(Context context, String name){
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if(sp == null){
            return null;
        }
        return sp.edit();
    }

    /**
     * The type check is strict: a key written with putString("true") or holding any non-Boolean
     * gives defaultValue. The toString and valueOf round trip returns the same boolean.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue){

        Object objVal = getValue(context, name, key);
        if(objVal != null && objVal instanceof Boolean){
            return Boolean.valueOf(objVal.toString().trim());
        }
        return defaultValue;
    }

    /**
     * Only a stored Float matches; an int written with putInt under the same key yields
     * defaultValue.
     */
    public static float getFloat(Context context, String name, String key, float defaultValue){

        Object objVal = getValue(context, name, key);
        if(objVal != null && objVal instanceof Float){
            return Float.valueOf(objVal.toString().trim());
        }
        return defaultValue;
    }

    /**
     * Only a stored Integer matches: after putLong(ctx, name, "n", 5L), getInt(ctx, name, "n", -1)
     * returns -1.
     */
    public static int getInt(Context context, String name, String key, int defaultValue){

        Object objVal = getValue(context, name, key);
        if(objVal != null && objVal instanceof Integer){
            return Integer.valueOf(objVal.toString().trim());
        }
        return defaultValue;
    }

    /**
     * A value written by putInt is an Integer, not a Long, so this returns defaultValue for it.
     */
    public static long getLong(Context context, String name, String key, long defaultValue){

        Object objVal = getValue(context, name, key);
        if(objVal != null && objVal instanceof Long){
            return Long.valueOf(objVal.toString().trim());
        }
        return defaultValue;
    }

    /**
     * Non-String values, such as a stored int, give defaultValue rather than their text form.
     */
    public static String getString(Context context, String name, String key, String defaultValue){

        Object objVal = getValue(context, name, key);
        if(objVal != null && objVal instanceof String){
            return objVal.toString();
        }
        return defaultValue;
    }

    /**
     * value is unboxed by editor.putBoolean, so a null value throws inside the try and the method
     * returns false.
     */
    public static boolean putBoolean(Context context, String name, String key, Boolean value){
        SharedPreferences.Editor editor = getEditor(context, name);
        if(editor == null){
            if(editor != null){
                editor.clear();
            }
            return false;
        }
        try{
            boolean isOk = false;
            editor = editor.putBoolean(key, value);
            if(editor != null){
                // commit writes to disk on the calling thread and returns whether the write
                // succeeded, so each setter call costs one blocking write.
                isOk = editor.commit();
            }
            return isOk;
        }catch(Exception ex){
            return false;
        }finally{
            // The editor is not committed again after clear(), so clearing it here leaves the
            // stored values as committed.
            if(editor != null){
                editor.clear();
            }
        }
    }

    public static boolean putFloat(Context context, String name, String key, float value){
        SharedPreferences.Editor editor = getEditor(context, name);
        if(editor == null){
            if(editor != null){
                editor.clear();
            }
            return false;
        }
        try{
            boolean isOk = false;
            editor = editor.putFloat(key, value);
            if(editor != null){
                isOk = editor.commit();
            }
            return isOk;
        }catch(Exception ex){
            return false;
        }finally{
            if(editor != null){
                editor.clear();
            }
        }
    }

    public static boolean putInt(Context context, String name, String key, int value){
        SharedPreferences.Editor editor = getEditor(context, name);
        if(editor == null){
            if(editor != null){
                editor.clear();
            }
            return false;
        }
        try{
            boolean isOk = false;
            editor = editor.putInt(key, value);
            if(editor != null){
                isOk = editor.commit();
            }
            return isOk;
        }catch(Exception ex){
            return false;
        }finally{
            if(editor != null){
                editor.clear();
            }
        }
    }

    public static boolean putLong(Context context, String name, String key, long value){
        SharedPreferences.Editor editor = getEditor(context, name);
        if(editor == null){
            if(editor != null){
                editor.clear();
            }
            return false;
        }
        try{
            boolean isOk = false;
            editor = editor.putLong(key, value);
            if(editor != null){
                isOk = editor.commit();
            }
            return isOk;
        }catch(Exception ex){
            return false;
        }finally{
            if(editor != null){
                editor.clear();
            }
        }
    }

    public static boolean putString(Context context, String name, String key, String value){
        SharedPreferences.Editor editor = getEditor(context, name);
        if(editor == null){
            if(editor != null){
                editor.clear();
            }
            return false;
        }
        try{
            boolean isOk = false;
            // Under the SharedPreferences contract, a null value removes the key instead of
            // storing null.
            editor = editor.putString(key, value);
            if(editor != null){
                isOk = editor.commit();
            }
            return isOk;
        }catch(Exception ex){
            return false;
        }finally{
            if(editor != null){
                editor.clear();
            }
        }
    }
}
