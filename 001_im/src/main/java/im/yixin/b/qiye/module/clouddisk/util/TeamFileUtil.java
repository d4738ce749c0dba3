/*
 * Static helpers for the team cloud-disk feature that copy, size, delete and inspect files given
 * as plain paths or as Android Uris, and that map a file name's extension to an icon drawable. The
 * Uri methods branch on whether the Uri string starts with "content". Such Uris go through the app
 * context's ContentResolver, either by opening a descriptor or by querying a single MediaStore
 * column; any other Uri is treated as a file path through Uri.getPath. The static initializer
 * fills the suffix sets and drawableMap once, at class load, and nothing changes them afterwards.
 * getSuffix produces the lowercase lookup key used by isImage, isOfficeFile and getFileIconType,
 * and both icon methods switch on that type.
 */
package im.yixin.b.qiye.module.clouddisk.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.log.LogHelper;

/**
 * 文件工具类
 */
public class TeamFileUtil {
    /**
     * Log tag used for copyFile's debug messages when a copy is skipped.
     */
    private static final String TAG = TeamFileUtil.class.getSimpleName();

    // 图标的类型，需要和引用的资源一一对应
    private static final int TYPE_DEFAULT = 0;
    /**
     * These values are the entries of drawableMap and the cases of both icon switches. A new type
     * therefore needs a map entry and a case in each switch, or it falls through to file_default.
     */
    private static final int TYPE_PIC = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_CSV = 4;
    private static final int TYPE_RAR = 5;
    private static final int TYPE_7Z = 6;
    private static final int TYPE_ZIP = 7;
    private static final int TYPE_HTML = 8;
    private static final int TYPE_HTM = 9;
    private static final int TYPE_MHT = 10;
    private static final int TYPE_WORD = 11;
    private static final int TYPE_PPT = 12;
    private static final int TYPE_EXCEL = 13;
    private static final int TYPE_PDF = 14;
    private static final int TYPE_TXT = 15;
    private static final int TYPE_MP3 = 16;
    private static final int TYPE_MP4 = 17;

    // 文件类型
    private static Set<String> imageSuffix = new HashSet<>();
    /**
     * Each set holds lowercase suffixes without the dot, which is the form getSuffix returns.
     * contains() is case-sensitive, so every entry must stay lowercase to match.
     */
    private static Set<String> audioSuffix = new HashSet<>();
    private static Set<String> videoSuffix = new HashSet<>();
    private static Set<String> flashSuffix = new HashSet<>(2);
    private static Set<String> compressSuffix = new HashSet<>(3);
    private static Set<String> pageSuffix = new HashSet<>();
    private static Set<String> officeSuffix = new HashSet<>();

    /**
     * Maps a lowercase suffix to a TYPE_ constant. It is filled separately from the sets: mp3 and
     * mp4 have their own types and belong to no set, and txt is both a TYPE_TXT key and the only
     * office suffix.
     */
    private static Map<String, Integer> drawableMap = new HashMap<>();

    static {
        //图片类
        imageSuffix.add("jpg");
        imageSuffix.add("jpeg");
        imageSuffix.add("png");
        imageSuffix.add("bmp");
        imageSuffix.add("gif");

        drawableMap.put("jpg" , TYPE_PIC);
        drawableMap.put("jpeg" , TYPE_PIC);
        drawableMap.put("png" , TYPE_PIC);
        drawableMap.put("bmp" , TYPE_PIC);
        drawableMap.put("gif" , TYPE_PIC);
        // psd is only in drawableMap, so "a.psd" gets the picture icon while isImage("a.psd")
        // returns false.
        drawableMap.put("psd" , TYPE_PIC);

        // 音频
        audioSuffix.add("aac");
        audioSuffix.add("ogg");
        audioSuffix.add("wav");
        audioSuffix.add("flac");
        audioSuffix.add("m4a");
        audioSuffix.add("ape");
        audioSuffix.add("amr");
        audioSuffix.add("wma");
        audioSuffix.add("3gpp");

        drawableMap.put("aac", TYPE_AUDIO);
        drawableMap.put("ogg", TYPE_AUDIO);
        drawableMap.put("wav", TYPE_AUDIO);
        drawableMap.put("amr", TYPE_AUDIO);
        drawableMap.put("3gpp", TYPE_AUDIO);
        drawableMap.put("flac", TYPE_AUDIO);
        drawableMap.put("m4a", TYPE_AUDIO);
        drawableMap.put("ape", TYPE_AUDIO);
        drawableMap.put("wma", TYPE_AUDIO);

        // 视频
        videoSuffix.add("rm");
        videoSuffix.add("rmvb");
        videoSuffix.add("avi");
        videoSuffix.add("mkv");
        videoSuffix.add("mpg");
        videoSuffix.add("mpeg");
        videoSuffix.add("wmv");
        videoSuffix.add("ts");
        videoSuffix.add("m4v");
        videoSuffix.add("3gp");

        drawableMap.put("rm", TYPE_VIDEO);
        drawableMap.put("rmvb", TYPE_VIDEO);
        drawableMap.put("avi", TYPE_VIDEO);
        drawableMap.put("mkv", TYPE_VIDEO);
        drawableMap.put("mpg", TYPE_VIDEO);
        drawableMap.put("mpeg", TYPE_VIDEO);
        drawableMap.put("wmv", TYPE_VIDEO);
        drawableMap.put("ts", TYPE_VIDEO);
        drawableMap.put("m4v", TYPE_VIDEO);
        drawableMap.put("3gp", TYPE_VIDEO);

        // mp3、mp4
        drawableMap.put("mp3", TYPE_MP3);
        drawableMap.put("mp4", TYPE_MP4);

        // flash类
        flashSuffix.add("swf");
        flashSuffix.add("flv");

        // csv类型的文件
        drawableMap.put("csv", TYPE_CSV);

        // 压缩文件
        compressSuffix.add("rar");
        compressSuffix.add("7z");
        compressSuffix.add("zip");

        drawableMap.put("rar", TYPE_RAR);
        drawableMap.put("7z", TYPE_7Z);
        drawableMap.put("zip", TYPE_ZIP);

        // 页面类
        pageSuffix.add("html");
        pageSuffix.add("htm");
        pageSuffix.add("mht");

        drawableMap.put("html", TYPE_HTML);
        drawableMap.put("htm", TYPE_HTM);
        drawableMap.put("mht", TYPE_MHT);

        // office区分；
        officeSuffix.add("txt");

        // The Word, PowerPoint, Excel and PDF suffixes only get icons here. officeSuffix holds txt
        // alone, so isOfficeFile is true only for .txt names.
        drawableMap.put("doc", TYPE_WORD);
        drawableMap.put("docx", TYPE_WORD);
        drawableMap.put("ppt", TYPE_PPT);
        drawableMap.put("pptx", TYPE_PPT);
        drawableMap.put("xls", TYPE_EXCEL);
        drawableMap.put("xlsx", TYPE_EXCEL);
        drawableMap.put("pdf", TYPE_PDF);
        drawableMap.put("txt", TYPE_TXT);
    }

    /**
     * 文件复制,当目标路径存在时将覆盖前者
     *
     * @param srcFileUri 来源文件
     * @param destFile   目标路径
     */
    public static void copyFile(Uri srcFileUri, String destFile) throws IOException {
        // This is a plain string comparison. Copying "/a/b.txt" onto "/a/b.txt" returns untouched;
        // otherwise the FileOutputStream opened below would truncate the source before a byte of
        // it was read.
        if (destFile.equals(srcFileUri.getPath())) {
            LogHelper.debug(TAG, "try to copy same file.");
            return;
        }

        // A missing source returns normally, just as a finished copy does, so callers cannot tell
        // the two outcomes apart from the result.
        if (!exist(srcFileUri)) {
            LogHelper.debug(TAG, "copy file not exist.");
            return;
        }

        FileChannel in = null;
        FileChannel out = null;

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            FileDescriptor fd = null;
            try {
                // ContentResolver.openFileDescriptor accepts content and file Uris. The descriptor
                // is kept in parcelFileDescriptor so that the outer finally can close it.
                parcelFileDescriptor = getParcelFileDescriptorFromUri(srcFileUri);
                fd = parcelFileDescriptor.getFileDescriptor();
            } catch (FileNotFoundException e) {
                // 无法通过ContentResolver打开时，按文件路径读取
                String filePath = srcFileUri.getPath();
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        // The stream is stored in inStream at once. The outer finally then closes
                        // it, and the check below skips wrapping fd a second time.
                        inStream = fileInputStream;
                        fd = fileInputStream.getFD();
                    } catch (IOException e1) {
                        LogHelper.warn("ImageUtils.getBitmapFromFileDescriptor",
                                "exceptions occur when closing pfd, e="
                                        + e1.toString());
                        // The open failure is logged and rethrown. The destination has not been
                        // created yet at this point, so a failure here leaves no empty output file
                        // behind.
                        throw e1;
                    }
                }

            }

            // Only the ContentResolver route reaches this with inStream still null, and there the
            // stream wraps the descriptor that parcelFileDescriptor owns.
            if (inStream == null) {
                inStream = new FileInputStream(fd);
            }

            File dest = new File(destFile);
            if (!dest.exists()) {
                // createNewFile also repairs or creates the parent directory. When the destination
                // already exists, it is left to FileOutputStream, which truncates it; this is what
                // gives the overwrite described above.
                createNewFile(dest);
            }

            outStream = new FileOutputStream(dest);

            try {
                in = inStream.getChannel();
                out = outStream.getChannel();
                // Each pass clears the buffer, reads up to 1024 bytes into it, and flips it so
                // that write sends only the bytes just read. A 2500-byte source is read as 1024,
                // 1024 and 452 bytes, and then read returns -1, which ends the loop.
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                int length;
                while (true) {
                    buffer.clear();
                    length = in.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    buffer.flip();
                    out.write(buffer);
                }
                // The descriptor is closed together with the streams, whether or not the copy
                // completes.
            } finally {
                // 关闭时的异常忽略
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        } finally {
            // The close calls run in a fixed order: channels first, then both streams, then the
            // descriptor. A failure from any close is swallowed, so an exception thrown during the
            // copy is the one that reaches the caller.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                }
            }

            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 文件复制,当目标路径存在时将覆盖前者
     *
     * @param srcFile  来源文件
     * @param destFile 目标路径
     */
    public static void copyFile(String srcFile, String destFile) throws IOException {
        // A null argument becomes an IOException instead of a NullPointerException. The path is
        // turned into a file Uri so it follows the same route as the Uri overload.
        if (srcFile == null || destFile == null) throw new IOException("no team-file cache path");
        copyFile(Uri.fromFile(new File(srcFile)), destFile);
    }

    /**
     * 统计目录中文件大小
     *
     * @param filePath 文件路径
     * @return 文件大小
     */
    public static long countFileSize(String filePath) {
        long size = 0;

        try {
            // Any exception from the File overload, or from new File when filePath is null, is
            // printed, and the method then returns 0.
            size = countFileSize(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 统计目录中文件大小
     *
     * @param filePath 目录路径
     * @return 文件大小
     */
    public static long countFileSize(File filePath) {
        // Recursive sum of sizes: a missing path counts 0, a directory counts the sum of its
        // children, and a file counts its length. A directory holding files of 10 and 20 bytes
        // plus a subfolder with a 5-byte file totals 35. If an unreadable directory makes
        // listFiles return null, the loop throws; the catch then makes that directory count 0,
        // while its parent keeps summing its other children.
        try {
            if (!filePath.exists()) {
                return 0;
            } else if (filePath.isDirectory()) {
                long size = 0;
                File[] files = filePath.listFiles();

                for (File file : files) {
                    size += countFileSize(file);
                }

                return size;
            } else {
                return filePath.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 删除指定目录
     *
     * @param filePath 文件目录
     * @return boolean 是否删除
     */
    public static boolean deleteDirectory(String filePath) {
        // A null path returns false without touching the filesystem.
        if (filePath == null) return false;
        File dir = new File(filePath);
        return deleteDirectory(dir);
    }

    /**
     * 删除指定目录
     *
     * @param file 文件目录
     * @return boolean 是否删除
     */
    public static boolean deleteDirectory(File file) {
        // Depth-first: children are removed before their directory, so the directory is empty when
        // deleteFile removes it. The children's results are ignored, and the return value reflects
        // only this entry. A plain file has no listing and is deleted directly, and a missing path
        // returns true.
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteDirectory(f);
                }
            }
        }

        return deleteFile(file);
    }

    /**
     * 删除文件，并删除空的父目录
     *
     * @param filePath 文件路径
     * @return boolean 是否删除成功;
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) return false;
        File file = new File(filePath);

        // The parent is captured before the delete so that it can be checked afterwards. Only that
        // one level of now-empty parent is removed.
        File dirFile = file.getParentFile();
        boolean result = deleteFile(file);
        if (result) {
            // 父目录为空时，一并删除
            String[] dirPath = dirFile.list();
            if (dirPath != null && dirPath.length == 0) {
                // When the file was the last entry, the result of removing the parent directory
                // replaces the file's own result.
                return deleteFile(dirFile);
            }
        }

        return result;
    }

    /**
     * 重命名后删除文件
     *
     * @param file 文件
     * @return boolean 是否删除成功
     */
    public static boolean deleteFile(File file) {
        // The entry is renamed first and the renamed entry is deleted. "/a/b.txt" at time 12345 ms
        // becomes "/a/b.txt12345". renameTo's result is not checked: if the rename fails,
        // to.delete() reports false and the original keeps its name.
        if (file.exists()) {
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            return to.delete();
        }

        // A file that does not exist counts as deleted.
        return true;
    }

    /**
     * 根据路径文件是否存在
     */
    public static boolean exist(String name) {
        // A null name gives false instead of an exception from new File.
        if (name == null) return false;
        File file = new File(name);

        return file.exists();
    }

    public static boolean exist(Uri name) {
        if (name == null) return false;

        // For content Uris, existence is probed by opening a read descriptor and closing it
        // straight away. FileNotFoundException means the Uri does not exist, and any other
        // outcome, including a null descriptor, counts as existing.
        if (name.toString().startsWith("content")) {
            ContentResolver cr = AppCache.getContext().getContentResolver();
            try {
                ParcelFileDescriptor pfd = cr.openFileDescriptor(name, "r");
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (FileNotFoundException e) {
                return false;
            }
            return true;
        } else {
            // Non-content Uris are checked through their path. A Uri with no path reaches
            // exist(String) with null and gives false.
            return exist(name.getPath());
        }
    }

    /**
     * 获取文件修改时间
     *
     * @param filePath 文件路径
     * @return long 返回文件修改时间
     */
    public static long getFileModifiedTime(String filePath) {
        File file = new File(filePath);
        // File.lastModified returns 0 for a missing file, so a 0 result also means "not found".
        return file.lastModified();
    }

    /**
     * 获取文件的修改时间
     */
    public static long getFileModifiedTime(Uri fileUri) {
        if (fileUri.toString().startsWith("content")) {
            ContentResolver cr = AppCache.getContext().getContentResolver();
            Cursor cursor = null;
            String[] column = {MediaStore.Images.ImageColumns.DATE_MODIFIED};

            long timeStamp = 0;

            try {
                // getColumnIndexOrThrow raises IllegalArgumentException when the provider does not
                // supply the column, and the finally still closes the cursor.
                cursor = cr.query(fileUri, column, null, null, null);
                int dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                // The column holds seconds, turned into milliseconds. With no matching row, the result stays 0.
                if (cursor.moveToFirst()) {
                    timeStamp = cursor.getLong(dateModifiedIndex) * 1000;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return timeStamp;
        } else {
            File file = new File(fileUri.getPath());
            // For a non-content Uri the path is used as-is; a missing file gives 0, as in the
            // String overload.
            return file.lastModified();
        }
    }

    /**
     * 获取文件大小
     *
     * @return 单位字节
     */
    public static long getFileSize(String file) {
        // An empty path or a missing file both give 0 bytes.
        if (TextUtils.isEmpty(file)) return 0;
        File source = new File(file);
        if (!source.exists()) return 0;
        return source.length();
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(Uri fileUri) {
        if (fileUri.toString().startsWith("content")) {
            ContentResolver cr = AppCache.getContext().getContentResolver();
            Cursor cursor = null;
            String[] column = {MediaStore.Images.ImageColumns.SIZE};

            long size = 0;

            try {
                // Queries the SIZE column; if the query returns no row, size stays 0.
                cursor = cr.query(fileUri, column, null, null, null);
                int dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                if (cursor.moveToFirst()) {
                    size = cursor.getLong(dateModifiedIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return size;
        } else {
            String path = fileUri.getPath();

            // A Uri whose path is empty falls back to its whole string, which getFileSize(String)
            // then treats as a path.
            return getFileSize(TextUtils.isEmpty(path) ? fileUri.toString() : path);
        }
    }


    /**
     * 根据路径判断文件图片
     *
     * @param path 文件路径
     * @return 是否是图片
     */
    public static boolean isImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // The suffix is lowercased, so "A.JPG" gives "jpg" and returns true.
        String suffix = getSuffix(path);

        return imageSuffix.contains(suffix);
    }

    /**
     * 根据路径判断文件图片
     *
     * @param file file文件
     * @return 是否是图片
     */
    public static boolean isImage(Uri file) {
        // The name comes from the provider's display name for content Uris, and from the decoded
        // last path segment otherwise.
        return isImage(getFileNameFromUri(file));
    }

    /**
     * 根据路径判断是否为office文件
     */
    public static boolean isOfficeFile(String fileName) {
        // A null or empty name gives the suffix "", which is in no set, so the result is false.
        String suffix = getSuffix(fileName);

        return officeSuffix.contains(suffix);
    }

    public static boolean isOfficeFile(Uri file) {
        return isOfficeFile(getFileNameFromUri(file));
    }

    /**
     * 新建文件，父路径不是目录时重新创建目录
     *
     * @param file 文件
     * @return 创建成功
     */
    public static boolean createNewFile(File file) throws IOException {
        // If the parent path exists as a non-directory, it is deleted and recreated as a
        // directory; if it is missing, mkdirs creates the whole chain. file.createNewFile returns
        // false when the file already exists, and throws IOException if the parent still cannot be
        // made.
        File parent = file.getParentFile();

        if (parent != null) {
            if (!parent.isDirectory()) {
                parent.delete();
                parent.mkdirs();
            }
        }

        return file.createNewFile();
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param path 文件路径
     */
    public static void deleteDirFiles(String path) {
        // Only direct children are deleted. File.delete fails on a non-empty subdirectory, and in
        // that case the outer directory also stays, because it is still not empty.
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File thisFile : files) {
                    if (thisFile.exists()) {
                        thisFile.delete();
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * 获取给定文件名的对应图标
     *
     * @return 一个资源id
     */
    public static int getFileIconResourceId(String filename) {
        int resource;

        // Suffix to type to drawable. "Report.DOCX" gives "docx", then TYPE_WORD, then file_word;
        // an unknown or missing suffix gives file_default.
        switch (getFileIconType(filename)) {
            case TYPE_PIC:
                resource = R.drawable.file_pic;
                break;
            case TYPE_AUDIO:
                resource = R.drawable.file_audio;
                break;
            case TYPE_WORD:
                resource = R.drawable.file_word;
                break;
            case TYPE_VIDEO:
                resource = R.drawable.file_video;
                break;
            case TYPE_CSV:
                resource = R.drawable.file_csv;
                break;
            case TYPE_RAR:
                resource = R.drawable.file_rar;
                break;
            case TYPE_ZIP:
                resource = R.drawable.file_zip;
                break;
            case TYPE_7Z:
                resource = R.drawable.file_7z;
                break;
            case TYPE_HTML:
                resource = R.drawable.file_html;
                break;
            case TYPE_HTM:
                resource = R.drawable.file_htm;
                break;
            case TYPE_MHT:
                resource = R.drawable.file_mht;
                break;
            case TYPE_PPT:
                resource = R.drawable.file_ppt;
                break;
            case TYPE_EXCEL:
                resource = R.drawable.file_excel;
                break;
            case TYPE_PDF:
                resource = R.drawable.file_pdf;
                break;
            case TYPE_TXT:
                resource = R.drawable.file_text;
                break;
            case TYPE_MP3:
                resource = R.drawable.file_mp3;
                break;
            case TYPE_MP4:
                resource = R.drawable.file_mp4;
                break;
            case TYPE_DEFAULT:
            default:
                resource = R.drawable.file_default;
                break;
        }

        return resource;
    }

    public static int getFileIconType(String filename) {
        // The suffix is taken after the last dot, so "a.tar.gz" looks up "gz", finds no entry and
        // returns TYPE_DEFAULT. ".zip" has its dot at index 0 and therefore no suffix.
        String suffix = getSuffix(filename);

        Integer type = drawableMap.get(suffix);

        return type != null ? type : TYPE_DEFAULT;
    }

    /**
     * 获取给定文件的对应icon
     */
    public static int getFileLargeIconResourceId(String filename) {
        int resource;

        // Every case maps to the same drawable that getFileIconResourceId chooses for that type.
        switch (getFileIconType(filename)) {
            case TYPE_PIC:
                resource = R.drawable.file_pic;
                break;
            case TYPE_AUDIO:
                resource = R.drawable.file_audio;
                break;
            case TYPE_WORD:
                resource = R.drawable.file_word;
                break;
            case TYPE_VIDEO:
                resource = R.drawable.file_video;
                break;
            case TYPE_CSV:
                resource = R.drawable.file_csv;
                break;
            case TYPE_RAR:
                resource = R.drawable.file_rar;
                break;
            case TYPE_ZIP:
                resource = R.drawable.file_zip;
                break;
            case TYPE_7Z:
                resource = R.drawable.file_7z;
                break;
            case TYPE_HTML:
                resource = R.drawable.file_html;
                break;
            case TYPE_HTM:
                resource = R.drawable.file_htm;
                break;
            case TYPE_MHT:
                resource = R.drawable.file_mht;
                break;
            case TYPE_PPT:
                resource = R.drawable.file_ppt;
                break;
            case TYPE_EXCEL:
                resource = R.drawable.file_excel;
                break;
            case TYPE_PDF:
                resource = R.drawable.file_pdf;
                break;
            case TYPE_TXT:
                resource = R.drawable.file_text;
                break;
            case TYPE_MP3:
                resource = R.drawable.file_mp3;
                break;
            case TYPE_MP4:
                resource = R.drawable.file_mp4;
                break;
            case TYPE_DEFAULT:
            default:
                resource = R.drawable.file_default;
                break;
        }

        return resource;
    }

    public static String getFileNameFromUri(Uri fileUri) {
        if (fileUri.toString().startsWith("content")) {
            ContentResolver cr = AppCache.getContext().getContentResolver();
            Cursor cursor = null;

            // For a content Uri, the provider's display name is preferred. When the query finds no
            // row, the name falls back to the text after the last slash of the Uri string.
            String[] column = {MediaStore.MediaColumns.DISPLAY_NAME};
            String fileName;

            try {
                cursor = cr.query(fileUri,
                        column, null, null, null);
                int dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                if (cursor.moveToFirst()) {
                    fileName = cursor.getString(dateModifiedIndex);
                } else {
                    fileName = getFileNameFromUrl(fileUri.toString());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return fileName;
        }
        return getFileNameFromUrl(fileUri.toString());
    }

    public static String getFileNameFromUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }

        String fileName = "";

        // Decoding happens before the slash search, so an encoded slash acts as a separator:
        // "x/a%2Fb.txt" gives "b.txt". URLDecoder also turns '+' into a space.
        uri = URLDecoder.decode(uri);

        int pos = uri.lastIndexOf("/");
        // A string with no slash yields "" rather than the whole string.
        if (pos >= 0) {
            fileName = uri.substring(pos + 1);
        }

        return fileName;
    }

    public static String getFilePahtFromUri(Uri fileUri) {
        if (fileUri.toString().startsWith("content")) {
            ContentResolver cr = AppCache.getContext().getContentResolver();
            Cursor cursor = null;

            // For content Uris, reads the DATA column; a query with no row falls back to parsing
            // the Uri string.
            String[] column = {MediaStore.Images.Media.DATA};
            String path;

            try {
                cursor = cr.query(fileUri,
                        column, null, null, null);
                int dateModifiedIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(dateModifiedIndex);
                } else {
                    path = getFilePathFromUrl(fileUri.toString());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        }

        return getFilePathFromUrl(fileUri.toString());
    }

    private static String getFilePathFromUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        String targetStr = "file://";

        if (!uri.startsWith(targetStr)) {
            return null;
        }

        uri = URLDecoder.decode(uri);

        return uri.replaceAll("^" + targetStr, "");
    }

    /**
     * This differs from countFileSize in two ways. A plain file passed here returns 0, because
     * listFiles gives null for it. An unreadable subdirectory adds 0 without any exception being
     * thrown.
     */
    public static long getFolderSize(File folder) {
        if (folder == null) {
            return 0;
        }

        long size = 0;

        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }

        return size;
    }

    public static String getOriginalSuffix(String fileName) {
        // The suffix keeps its case: "Photo.JPG" gives "JPG". A dot at index 0 or no dot at all
        // gives "", so ".bashrc" has no suffix.
        int pos = fileName.lastIndexOf(".");
        String fileSuffix = "";
        if (pos > 0) {
            fileSuffix = fileName.substring(pos + 1);
        }

        return fileSuffix;
    }

    /**
     * The descriptor is opened read-only, and the caller owns it and must close it; copyFile does
     * so in its finally block.
     */
    public static ParcelFileDescriptor getParcelFileDescriptorFromUri(Uri fileUri) throws FileNotFoundException {
        ContentResolver cr = AppCache.getContext().getContentResolver();

        return cr.openFileDescriptor(fileUri, "r");
    }

    public static String getSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String suffix = "";
        // The last dot is searched across the whole path, so "dir.v2/file" yields "v2/file".
        int pos = path.lastIndexOf(".");

        if (pos > 0) {
            suffix = path.substring(pos + 1).toLowerCase();
        }

        return suffix;
    }

    /**
     * Trims the name until its weighted length, as measured by getWordCount, is below 160. The
     * suffix is kept, and counts as its length plus one for the dot.
     */
    public static String getValidDownloadFileName(String fileName) {
        int maxLen = 160;

        int pos = fileName.lastIndexOf(".");
        if (pos > 0) {
            String fileNameContent = fileName.substring(0, pos);
            String fileNameSuffix = getOriginalSuffix(fileName);

            int fileNameSuffixWordCount = TextUtils.isEmpty(fileNameSuffix) ? 1 : fileNameSuffix.length() + 1;
            int wordCount = getWordCount(fileNameContent) + fileNameSuffixWordCount;

            // Characters are dropped one at a time from the end of the base name. Example: 100
            // Chinese characters weigh 200, and ".pdf" adds 4, for 204. At 78 characters the total
            // is 160, which is still not below the limit, so the loop stops at 77 characters and a
            // total of 158.
            while (wordCount >= maxLen) {
                fileNameContent = fileNameContent.substring(0, fileNameContent.length() - 1);
                wordCount = getWordCount(fileNameContent) + fileNameSuffixWordCount;
            }

            // A name ending in a bare dot has an empty suffix counted as 1, and it keeps its
            // trailing dot.
            fileName = fileNameContent + "." + fileNameSuffix;

        } else {
            // With no usable dot, the whole name is trimmed against the same limit.
            while (getWordCount(fileName) >= maxLen) {
                fileName = fileName.substring(0, fileName.length() - 1);
            }
        }

        return fileName;
    }

    /**
     * 文件名主体超过80个字符时截断，保留后缀
     */
    public static String getValidFileName(String fileName) {
        String fileNameContent;
        int maxLen = 80;
        String fileNameSuffix;

        int pos = fileName.lastIndexOf(".");
        // Length here is counted in plain chars, not weighted. A 100-char base with ".docx"
        // becomes its first 80 chars plus ".docx". A name with no dot after index 0 is returned
        // unchanged, whatever its length.
        if (pos > 0) {
            fileNameSuffix = getOriginalSuffix(fileName);
            fileNameContent = fileName.substring(0, pos);
            if (fileNameContent.length() > maxLen) {
                fileNameContent = fileNameContent.substring(0, maxLen);
            }

            fileName = fileNameContent + "." + fileNameSuffix;
        }
        return fileName;
    }

    /**
     * Each char index adds 1 if the code point there lies in 0–255, and 2 otherwise; "abc中" weighs
     * 5. The loop steps by char, so a surrogate pair is visited twice and an emoji weighs 4.
     */
    public static int getWordCount(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;

        }
        return length;
    }

    /**
     * 根据文件后缀判断，是否为 GIF 图片
     */
    public static boolean isGifFile(String path) {
        boolean ret = false;
        // getSuffix already lowercases, so "x.GIF" matches; a null or empty path gives "" and
        // returns false.
        if (TextUtils.equals(getSuffix(path).toLowerCase(), "gif")) {
            ret = true;
        }
        return ret;
    }

    public static boolean isTxtFile(String path) {
        boolean ret = false;
        // Same test as isGifFile, applied to the "txt" suffix.
        if (TextUtils.equals(getSuffix(path).toLowerCase(), "txt")) {
            ret = true;
        }
        return ret;
    }

}
