/*
 * Extracts a zip archive into a directory and packs an array of files into a flat zip archive.
 * During extraction, every entry's path goes through entryFile, which throws when the canonical
 * path lies outside the target directory. Directories are then created, and file contents are
 * streamed out in 1 KB chunks. Every stream is closed in a finally block, even when a step throws.
 */
package im.yixin.qiye.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
   /**
     * 解压缩zip
     *
     * @param zipFileName zip压缩文件路径
     * @param extPlace    要解压缩到的文件路径
     * @exception Exception
     */
    public static void unzip(String zipFileName, String extPlace) throws Exception {
        // This runs before the try, so a missing archive throws without anything to close.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileName));
        try {
        while (true) {
            ZipEntry zipEntry;
            String szName = "";

            zipEntry = inZip.getNextEntry();
            if (zipEntry == null) {
                break;
            }
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // strip the trailing separator of the directory entry
                szName = szName.substring(0, szName.length() - 1);
                // The directory is created with any missing parents.
                File folder = entryFile(extPlace, szName);
                folder.mkdirs();
            } else {
                File file = entryFile(extPlace, szName);
                // Parents are created first because a file entry may come before its directory
                // entry. An existing file is overwritten, because FileOutputStream truncates it.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                int len;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // this loop copies only this entry.
                while ((len = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * Canonicalizes both the base and the target. For example, with extPlace "/data/out", the
     * entry "../x" resolves to "/data/x", which does not start with "/data/out/", so an
     * IOException is thrown.
     */
    private static File entryFile(String extPlace, String szName) throws IOException {
        String basePath = new File(extPlace + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2/x" from passing as inside
        // "/data/out".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(extPlace + File.separator + szName);
        String path = file.getCanonicalPath();
        if (!path.equals(basePath) && !path.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + szName);
        }
        return file;
    }


    /**
     * Each file is stored under its bare name with no directory path. Two inputs with the same
     * name make putNextEntry throw a ZipException for a duplicate entry.
     */
    public static void zip(String zipFileName, File[] inputFile) throws IOException {
        byte[] buf = new byte[1024];
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
        try {
        for (int i = 0; i < inputFile.length; i++) {
            FileInputStream in = new FileInputStream(inputFile[i]);
            try {
            out.putNextEntry(new ZipEntry(inputFile[i].getName()));
            int len;
            // The loop ends when read returns -1 at the end of the input file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.closeEntry();
            } finally {
                in.close();
            }
        }
        } finally {
            out.close();
        }
    }

}
