/*
 * Describes a video message of type 19 on top of the file fields of CustomFileAttachment, adding
 * size, duration, rotation, source path and a cover image. When sending, packData serializes the
 * whole bean and then overwrites a few keys with the inherited file fields. toJson wraps that
 * under "data", which is where handleCustomVideoMsg reads it back. On receipt, parseData fills the
 * video fields and then loadFileMetaFromJson fills the inherited ones from the same object, so
 * "ext" lands in both ext and extension.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 视频附件类
 */
public class VideoAttachment2 extends CustomFileAttachment {
    private static final String KEY_SOURCE_PATH = "sourcePath";
    private static final String KEY_W = "w";
    private static final String KEY_H = "h";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_FILE_LENGTH = "fileLength";
    private static final String KEY_EXT = "ext";
    private static final String KEY_COVER_URL = "coverUrl";
    private static final String KEY_COVER_PATH = "coverPath";
    private static final String KEY_COVER_SIZE = "coverSize";
    private static final String KEY_DUR = "dur";
    private static final String KEY_ROTATE = "rotate";

    /**
     * 视频源文件储存路径
     */
    private String sourcePath;

    /**
     * 视频宽度
     */
    private int w;

    /**
     *视频高度
     */
    private int h;

    /**
     * 视频时长
     */
    private long duration;

    /**
     * 视频大小
     */
    private long fileLength;

    /**
     *  视频类型
     */
    private String ext;

    /**
     * 封面路径
     */
    private String coverPath;

    /**
     * 封面Url地址
     */
    private String coverUrl;

    /**
     * 视频封面大小
     */
    private String coverSize;

    /**
     * 时长
     */
    private long dur;

    /**
     * 视频旋转角度
     */
    private int rotate;

    public VideoAttachment2() {
        super(19);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCoverSize() {
        return coverSize;
    }

    public void setCoverSize(String coverSize) {
        this.coverSize = coverSize;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /**
     * 从文件url生成视频首帧url
     */
    public static String genCoverFromUrl(String url) {
        // Example: v.mp4 gives v.mp4?vframe, and v.mp4?t=1 gives v.mp4?t=1&vframe. url must not be
        // null.
        if (url.indexOf("?") != -1) {
            return url + "&vframe";
        }

        return url + "?vframe";
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getH() {
        return h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getW() {
        return w;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        // The cover url is derived every time the file url is set, so a cover set earlier through
        // setCoverUrl is replaced; set a custom cover after setUrl.
        this.coverUrl = genCoverFromUrl(url);
    }

    public JSONObject createPackData() {
        // Exposes the body without the type wrapper.
        return packData();
    }

    @Override
    protected JSONObject packData() {
        // fastjson serializes the bean's getters, inherited ones included. The puts below then set
        // ext to the inherited extension and sourcePath to the inherited path, not to the fields
        // of the same names.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(this);
        jsonObject.put(KEY_EXT, getExtension());
        jsonObject.put(KEY_SOURCE_PATH, getPath());
        jsonObject.put(KEY_W, getW());
        jsonObject.put(KEY_H, getH());
        jsonObject.put(KEY_COVER_URL, getCoverUrl());
        jsonObject.put(KEY_DUR, getDur());
        jsonObject.put(KEY_ROTATE, getRotate());
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Missing keys set the strings to null and w, h, duration and fileLength to 0,
            // replacing earlier values; dur and rotate change only when their keys are present.
            sourcePath = data.getString(KEY_SOURCE_PATH);
            ext = data.getString(KEY_EXT);
            coverUrl = data.getString(KEY_COVER_URL);
            coverPath = data.getString(KEY_COVER_PATH);
            coverSize = data.getString(KEY_COVER_SIZE);
            w = data.getIntValue(KEY_W);
            h = data.getIntValue(KEY_H);
            duration = data.getLongValue(KEY_DURATION);
            fileLength = data.getLongValue(KEY_FILE_LENGTH);
            if (data.containsKey(KEY_DUR)) {
                dur = data.getLongValue(KEY_DUR);
            }
            if (data.containsKey(KEY_ROTATE)) {
                rotate = data.getIntValue(KEY_ROTATE);
            }
        }

        // Runs even for a null object, which it ignores, and reads path, md5, url, name, size,
        // ext, scene and force_upload from the same keys.
        loadFileMetaFromJson(data);
    }

    public void setDur(long dur) {
        this.dur = dur;
    }

    public long getDur() {
        return dur;
    }

    public String getRawPath() {
        // Reads the inherited path field directly, not through getPath().
        return path;
    }
}
