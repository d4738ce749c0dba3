package cleanup;

import java.io.File;

/** Removes a temporary file (such as a camera shot) once it has been used. */
public class TempFileCleaner {

    public static void clean(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
