/*
 * Serializable set of options for the picking step: source and destination paths, crop size and
 * mode, whether the result comes back as a file path or byte data, and a gif flag. The fields are
 * package-private, so code in this package can read them directly as well as through the
 * accessors.
 */
package im.yixin.core.qiye.common.media.picker.model;

import java.io.Serializable;

public class PickOptions implements Serializable{

    String srcPath;
    String dstPath;

    int cropWidth;
    int cropHeight;

    /**
     * When no setter is called, these default to Normal and FilePath; isGif defaults to false and
     * both crop sizes to 0.
     */
    CropMode cropMode = CropMode.Normal;

    ReturnType returnType = ReturnType.FilePath;


    boolean isGif;

    public PickOptions() {}

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getDstPath() {
        return dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public ReturnType getReturnType() {
        return returnType;
    }

    public void setReturnType(ReturnType returnType) {
        this.returnType = returnType;
    }

    public enum CropMode{
        Normal,
        Sticker
    }

    public enum ReturnType{
        FilePath,
        ByteData
    }
}
