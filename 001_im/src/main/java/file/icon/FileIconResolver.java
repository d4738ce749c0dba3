/*
 * Maps a file name or extension to an Android drawable resource id for a file icon, using two
 * parallel tables: one for session rows and one for detail screens. Each table is filled once in a
 * static initializer. Document, archive and installer extensions go in first, then the image,
 * audio and video extension arrays from FileUtil, then the Mac office formats. The four public
 * lookups lowercase the extension before reading a table and fall back to that table's unknown
 * icon when nothing matches.
 */
package file.icon;

import im.yixin.qiye.R;

import java.util.HashMap;
import java.util.Map;

import app.file.FileUtil;
import app.util.StringUtils;

public class FileIconResolver {

    /**
     * Session-row icon table keyed by extension; filled by the static block below and read only
     * through the two getSession lookups.
     */
    private static final Map<String, Integer> sessionIconsByExtension = new HashMap();

    static {
        sessionIconsByExtension.put("xls", R.drawable.file_ic_session_excel);
        sessionIconsByExtension.put("ppt", R.drawable.file_ic_session_ppt);
        sessionIconsByExtension.put("doc", R.drawable.file_ic_session_word);
        sessionIconsByExtension.put("xlsx", R.drawable.file_ic_session_excel);
        sessionIconsByExtension.put("pptx", R.drawable.file_ic_session_ppt);
        sessionIconsByExtension.put("gif", R.drawable.file_ic_session_gif);
        sessionIconsByExtension.put("docx", R.drawable.file_ic_session_word);
        sessionIconsByExtension.put("pdf", R.drawable.file_ic_session_pdf);
        sessionIconsByExtension.put("html", R.drawable.file_ic_session_html);
        sessionIconsByExtension.put("htm", R.drawable.file_ic_session_html);
        sessionIconsByExtension.put("xml", R.drawable.file_ic_session_html);
        sessionIconsByExtension.put("txt", R.drawable.file_ic_session_txt);
        sessionIconsByExtension.put("rar", R.drawable.file_ic_session_zip);
        sessionIconsByExtension.put("zip",R.drawable.file_ic_session_zip);
        sessionIconsByExtension.put("7z", R.drawable.file_ic_session_zip);
        sessionIconsByExtension.put("rtf", R.drawable.file_ic_session_rft);
        sessionIconsByExtension.put("mp4",R.drawable.file_ic_session_video);
        sessionIconsByExtension.put("mp3",R.drawable.file_ic_session_audio);
        sessionIconsByExtension.put("csv", R.drawable.file_ic_session_csv);
        sessionIconsByExtension.put("mht", R.drawable.file_ic_session_mht);
        sessionIconsByExtension.put("wps", R.drawable.file_ic_session_word);
        sessionIconsByExtension.put("exe", R.drawable.file_ic_session_exe);
        sessionIconsByExtension.put("dmg", R.drawable.file_ic_session_exe);
        sessionIconsByExtension.put("ipa", R.drawable.file_ic_session_exe);
        sessionIconsByExtension.put("apk", R.drawable.file_ic_session_apk);
        // These bulk puts run after the explicit entries above, and HashMap.put replaces an
        // existing key, so if a FileUtil array holds a key already set here, such as gif or mp3,
        // the generic image, audio or video icon wins for that key.
        putImageExtensions(sessionIconsByExtension, R.drawable.file_ic_session_image);
        putAudioExtensions(sessionIconsByExtension, R.drawable.file_ic_session_audio);
        putVideoExtensions(sessionIconsByExtension, R.drawable.file_ic_session_video);

        // Mac
        sessionIconsByExtension.put("pages", R.drawable.file_ic_session_pages);
        // These Mac entries are added after the bulk arrays, so they take precedence over any
        // same-named key those arrays put in.
        sessionIconsByExtension.put("key", R.drawable.file_ic_session_key);
        sessionIconsByExtension.put("numbers", R.drawable.file_ic_session_numbers);
    }

    /**
     * Puts every entry of FileUtil.IMAGE_EXTENSIONS into dstMap with one drawable, overwriting
     * earlier values for repeated keys; strings are stored as given, so only lowercase entries can
     * be found by the lowercasing lookups.
     */
    private static void putImageExtensions(Map<String, Integer> dstMap, int drawable) {
        String[] extensions = FileUtil.IMAGE_EXTENSIONS;
        for(int i=0; i<extensions.length; i++) {
            dstMap.put(extensions[i], drawable);
        }
    }

    /**
     * Same pattern as putImageExtensions, reading FileUtil.AUDIO_EXTENSIONS; each table passes its
     * own audio drawable.
     */
    private static void putAudioExtensions(Map<String, Integer> dstMap, int drawable) {
        String[] extensions = FileUtil.AUDIO_EXTENSIONS;
        for(int i=0; i<extensions.length; i++) {
            dstMap.put(extensions[i], drawable);
        }
    }

    /**
     * Same pattern again for FileUtil.VIDEO_EXTENSIONS with the caller's video drawable.
     */
    private static void putVideoExtensions(Map<String, Integer> dstMap, int drawable) {
        String[] extensions = FileUtil.VIDEO_EXTENSIONS;
        for(int i=0; i<extensions.length; i++) {
            dstMap.put(extensions[i], drawable);
        }
    }

    /**
     * Detail-screen table with the same keys as the session table but detail drawables; Java runs
     * static field initializers and static blocks in textual order, so this map exists before the
     * block below fills it.
     */
    private static final Map<String, Integer> detailIconsByExtension = new HashMap();

    static {
        detailIconsByExtension.put("xls", R.drawable.file_ic_detail_excel);
        detailIconsByExtension.put("ppt", R.drawable.file_ic_detail_ppt);
        detailIconsByExtension.put("doc", R.drawable.file_ic_detail_word);
        detailIconsByExtension.put("xlsx", R.drawable.file_ic_detail_excel);
        detailIconsByExtension.put("pptx", R.drawable.file_ic_detail_ppt);
        detailIconsByExtension.put("docx", R.drawable.file_ic_detail_word);
        detailIconsByExtension.put("pdf", R.drawable.file_ic_detail_pdf);
        detailIconsByExtension.put("gif", R.drawable.file_ic_detail_gif);
        detailIconsByExtension.put("html", R.drawable.file_ic_detail_html);
        detailIconsByExtension.put("htm", R.drawable.file_ic_detail_html);
        detailIconsByExtension.put("xml", R.drawable.file_ic_detail_html);
        detailIconsByExtension.put("txt", R.drawable.file_ic_detail_txt);
        detailIconsByExtension.put("rar", R.drawable.file_ic_detail_zip);
        detailIconsByExtension.put("zip", R.drawable.file_ic_detail_zip);
        detailIconsByExtension.put("7z", R.drawable.file_ic_detail_zip);
        detailIconsByExtension.put("mp4",R.drawable.file_ic_detail_video);
        detailIconsByExtension.put("mp3",R.drawable.file_ic_detail_audio);
        detailIconsByExtension.put("csv", R.drawable.file_ic_detail_csv);
        detailIconsByExtension.put("mht", R.drawable.file_ic_detail_mht);
        detailIconsByExtension.put("wps", R.drawable.file_ic_detail_word);
        detailIconsByExtension.put("rtf", R.drawable.file_ic_detail_rft);
        detailIconsByExtension.put("exe", R.drawable.file_ic_detail_exe);
        detailIconsByExtension.put("ipa", R.drawable.file_ic_detail_exe);
        detailIconsByExtension.put("dmg", R.drawable.file_ic_detail_exe);
        detailIconsByExtension.put("apk", R.drawable.file_ic_detail_apk);
        // As in the session table, these arrays are applied after the explicit entries and
        // override any shared key.
        putImageExtensions(detailIconsByExtension, R.drawable.file_ic_detail_image);
        putAudioExtensions(detailIconsByExtension, R.drawable.file_ic_detail_audio);
        putVideoExtensions(detailIconsByExtension, R.drawable.file_ic_detail_video);

        // Mac
        detailIconsByExtension.put("pages", R.drawable.file_ic_detail_pages);
        detailIconsByExtension.put("key", R.drawable.file_ic_detail_key);
        detailIconsByExtension.put("numbers", R.drawable.file_ic_detail_numbers);
    }

    /**
     * Takes the extension from the full name via FileUtil.getFileExtension and lowercases it; if
     * that yields "DOCX" for "Report.DOCX", the lookup uses "docx" and returns the word detail
     * icon, while an unlisted extension returns file_ic_detail_unknow.
     */
    public static int getDetailIconForFileName(String fileName) {
        String ext = FileUtil.getFileExtension(fileName).toLowerCase();
        Integer temp = detailIconsByExtension.get(ext);
        if(temp == null) {
            return R.drawable.file_ic_detail_unknow;
        } else {
            return temp.intValue();
        }
    }

    /**
     * Accepts a bare extension; an empty value returns the unknown icon before any lowercasing,
     * and "PDF" resolves the same as "pdf".
     */
    public static int getDetailIconForExtension(String ext) {
        if(StringUtils.isEmptyString(ext)) {
            return R.drawable.file_ic_detail_unknow;
        }
        Integer temp = detailIconsByExtension.get(ext.toLowerCase());
        if(temp == null) {
            return R.drawable.file_ic_detail_unknow;
        } else {
            return temp.intValue();
        }
    }

    /**
     * Session counterpart of getDetailIconForFileName, with the same extension derivation and
     * file_ic_session_unknow as fallback.
     */
    public static int getSessionIconForFileName(String fileName) {
        String ext = FileUtil.getFileExtension(fileName).toLowerCase();
        Integer temp = sessionIconsByExtension.get(ext);
        if(temp == null) {
            return R.drawable.file_ic_session_unknow;
        } else {
            return temp.intValue();
        }
    }

    /**
     * Session counterpart of getDetailIconForExtension, with the same empty check and case
     * folding.
     */
    public static int getSessionIconForExtension(String ext) {
        if(StringUtils.isEmptyString(ext)) {
            return R.drawable.file_ic_session_unknow;
        }
        Integer temp = sessionIconsByExtension.get(ext.toLowerCase());
        if(temp == null) {
            return R.drawable.file_ic_session_unknow;
        } else {
            return temp.intValue();
        }
    }
}
