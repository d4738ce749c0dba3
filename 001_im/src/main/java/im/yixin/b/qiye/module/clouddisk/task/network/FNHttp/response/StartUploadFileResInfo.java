/*
 * Holds the upload location returned when an upload starts and derives the upload id from it.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response;

import android.text.TextUtils;

import java.io.Serializable;

public class StartUploadFileResInfo implements Serializable {
    private static final long serialVersionUID = 3327405741601960268L;

    /**
     * 上传位置，最后一段为上传ID
     */
    private String location;

    public StartUploadFileResInfo()
    {
        super();
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Takes the text after the last slash, so "a/b/xyz" gives "xyz". With no slash, lastIndexOf
     * returns -1 and the whole location comes back; a trailing slash yields an empty string; a
     * null or empty location gives null.
     */
    public String getTransmitId()
    {
        if(!TextUtils.isEmpty(location))
        {
            int index = location.lastIndexOf("/");
            return location.substring(index +1);
        }
        else
        {
            return null ;
        }

    }
}
