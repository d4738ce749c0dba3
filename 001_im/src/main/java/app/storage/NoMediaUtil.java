/*
 * Creates directories and, when asked, an empty ".nomedia" file inside them, which tells Android's
 * media scanner to skip that directory.
 */
package app.storage;

import java.io.File;
import java.io.IOException;

public class NoMediaUtil {

    private static void createNoMediaFile(String parentPath) {
        File file = new File(parentPath + "/.nomedia");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the path already exists or mkdirs succeeds, and adds the marker in both
     * cases when hideInAlbum is set. A failure to write the marker is only printed and does not
     * change the result.
     */
    public static boolean makeDirectory(String dir, boolean hideInAlbum) {
        File file = new File(dir);
        if (file.exists()) {
            if (hideInAlbum) {
                createNoMediaFile(dir);
            }
            return true;
        }

        boolean result = file.mkdirs();

        if (result && hideInAlbum) {
            createNoMediaFile(dir);
        }
        return result;
    }

}
