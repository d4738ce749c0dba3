/*
 * Metadata for one image: local path or remote url, size, MIME type, MD5 and list position.
 * createInfo builds an entry from a file path, and convertToList builds a selected list from
 * several paths. compare orders entries and relies on getPath, which can fill path from url as a
 * side effect.
 */
package im.yixin.b.qiye.module.teamsns.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtil;

import image.BitmapDecoder;

import app.util.Md5Utils;

/**
 * 资源图片
 */
public class ResImage implements Serializable {

	private static final long serialVersionUID = 7669241519583249515L;
	protected String url;// 图片链接地址
	protected String path;// 路径
	protected int position;// 在列表中的位置
	protected String md5;// 图片MD5
	protected int w;// 宽
	protected int h;// 高
	protected String mime;// mime
	protected long size;// 尺寸
	protected String name;// 名称
	protected Bitmap bitmap;// 位图
	protected String resId;// 服务端处理后的ID
	protected boolean localRes;// 是否是本地资源

	public boolean selected; // 是否已被选中
    private String imageId;  // 图片ID

    /**
     * 对图片信息进行比较
     * @param lhs 图片 1
     * @param rhs 图片 2
     * @return 比较结果
     */
    public static int compare(ResImage lhs, ResImage rhs) {
        // Sorts null images last, then images with no path or url last, and otherwise by ascending
        // position: positions 3 and 1 give 2, so lhs sorts after rhs.
        if (lhs == null && rhs == null) {
            return 0;
        } else if (lhs == null) {
            return 1;
        } else if (rhs == null) {
            return -1;
        }
        
        if (lhs.getPath() == null && rhs.getPath() == null) {
            return 0;
        } else if (lhs.getPath() == null) {
            return 1;
        } else if (rhs.getPath() == null) {
            return -1;
        }
        
        return (lhs.position - rhs.position);
    }

    /**
     * 将图片路径列表转为图片信息列表
     */
    public static ArrayList<ResImage> convertToList(List<String> path){
        ArrayList<ResImage> images = new ArrayList<ResImage>();
        if (path == null || path.size() == 0) {
            return images;
        }
        for (int i = 0; i < path.size(); i++) {
            // createInfo returns null for an empty path and that entry is skipped, but positions
            // keep the input index: ["a", "", "b"] yields two images with positions 0 and 2.
            ResImage info = createInfo(path.get(i), i);
            if (info != null) {
                info.selected = true;
                images.add(info);
            }
        }
        return images;
    }

    /**
     * 通过路径创建ResImage
     * @param path 路径
     * @return ResImage
     */
    public static ResImage createInfo(String path, int position) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ResImage info = new ResImage();
        info.setPath(path);
        info.setPosition(position);
        // The returned array holds width at index 0 and height at index 1.
        int[] wh = BitmapDecoder.decodeImageSize(path);
        info.setW(wh[0]);
        info.setH(wh[1]);
        File file = new File(path);
        // GIF is reported only when the file exists and decodes as a GIF; a missing file or any
        // other format falls back to image/jpeg.
        if(file.exists() && FileUtil.isGifFileByDecode(path)) {
        	info.setMime("image/gif");
        } else {
        	info.setMime("image/jpeg");
        }
        info.setName(FileUtil.getFileName(path));

        if (!TextUtils.isEmpty(path)) {
            String md5 = Md5Utils.md5OfFile(path);
            info.setMd5(md5);
        }
        // Size is an estimate from the pixel count plus 100, not the file's byte length: a 100×50
        // image gives 5100.
        info.setSize(wh[0] * wh[1] + 100);
        // Current millis joined to the path by "$", so the same path picked twice at different
        // times gets different ids.
        info.imageId = System.currentTimeMillis() + "$" + path;
        return info;
    }

    public Bitmap getBitmap() {
		return bitmap;
	}

	public int getH() {
		return h;
	}


	public String getImageId() {
		return imageId;
	}

	public String getMd5() {
		return md5;
	}

	public String getMime() {
		return mime;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
	    // Falls back to url when path is empty and stores it, so a remote image keeps reporting
	    // its url as its path until setPath is called.
	    if (TextUtils.isEmpty(path)) {
	        path = url;
        }
        return path;
	}

	public int getPosition() {
		return position;
	}

	public String getResId() {
		return resId;
	}

	public long getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public int getW() {
		return w;
	}

	public boolean isLocalRes() {
		return localRes;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setH(int h) {
		this.h = h;
	}
	public void setImageId (String imageId) {
	    this.imageId = imageId;
    }
	public void setLocalRes(boolean localRes) {
		this.localRes = localRes;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setSize(long size) {
		this.size = size;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setW(int w) {
		this.w = w;
	}

}
