/*
 * Keeps a static map from an integer id to a cached path string. It returns that string only while
 * the file named after its prefix exists, and otherwise returns the caller's default.
 */
package app.file.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class ImagePathCache {

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> pathCache = new HashMap<>();

    public static void clearPaths() {
        pathCache.clear();
    }

    public static String getPathOrDefault(int nid, String defPath) {
        if (pathCache != null && pathCache.containsKey(nid)) {

            // Null or empty entries, a missing file and any exception all end in defPath; one such
            // exception is a string shorter than seven characters.
            try {
                String path = pathCache.get(nid);
                if (TextUtils.isEmpty(path))
                    return defPath;
                // the cached value has a 7-character prefix before the file path
                String fPath = path.substring(7);
                if (new File(fPath).exists())
                    return path;
            } catch (Exception e) {
                // fall back to the default path
            }
        }

        return defPath;
    }

    public static void putPath(Integer nid, String path) {
        pathCache.put(nid, path);
    }

}
