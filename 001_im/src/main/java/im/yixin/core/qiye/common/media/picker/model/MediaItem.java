/*
 * Serializable record for one image or video shown in the picker, holding album, ids, paths, size,
 * dimensions, modification time, video data and a mutable selection flag. Sorting a list of these
 * with compareTo puts the most recently modified first, and videoSizeValidate rejects videos at or
 * above VIDEO_MAX_SIZE.
 */
package im.yixin.core.qiye.common.media.picker.model;

import java.io.Serializable;

/**
 * 用于显示的图片、视频实体
 */
public class MediaItem implements Serializable,Comparable<MediaItem>{
    /**
     * Computed in int as 104,857,600, well below Integer.MAX_VALUE, then widened to long.
     */
    public static final long VIDEO_MAX_SIZE = 100 * 1024 * 1024;// 视频最大尺寸

    private String album;// 相册名
    private int imageId;// 图片Id
    private String imageUrl;// 图片路径
    private String filePath;
    private int width;  //宽
    private int height;  //高
    /**
     * Compared against VIDEO_MAX_SIZE by videoSizeValidate; not checked for images.
     */
    private long size;

    private long updateTime;  // 修改时间

    private boolean isVideo;// 是否是视频
    private long videoDuration;// 视频长度

    private boolean choose = false;// 是否选中

    private String absolutePath;

    public MediaItem(){
    }

    /**
     * 修改时间较晚的项排在前面，否则排在后面
     */
    @Override
    public int compareTo(MediaItem other) {
        // Explicit comparisons instead of subtraction avoid overflow when a long difference is
        // narrowed to int. Example: updateTime 200 against 100 gives -1, so this item sorts first;
        // equal times give 0.
        return this.getUpdateTime() > other.getUpdateTime() ? -1
                : (this.getUpdateTime() < other.getUpdateTime() ? 1 : 0);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getAlbum() {
        return album;
    }
    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }
    public int getImageId() {
        return imageId;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChoose() {
        return choose;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setSize(long size) {
        this.size = size;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean videoSizeValidate() {
        // Images always pass; a video passes only when size is strictly less than the limit, so a
        // size of exactly 104,857,600 fails.
        return !isVideo || (size < VIDEO_MAX_SIZE);
    }
}
