/*
 * Parcelable message passed between processes, carrying two int codes (what, action), a flag and a
 * Serializable body. Writing puts the three ints into the Parcel, then the body as Java-serialized
 * bytes. Reading takes them back in that same positional order but keeps only the bytes. getBody
 * decodes those bytes on its first call and caches the object.
 */
package im.yixin.b.qiye.common.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.service.nim.RemoteInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 远程通信(IPC)使用的数据结构
 */

public class Remote implements Parcelable, RemoteInterface {

    private int action;
    private int what;
    private int flag;
    /**
     * Serialized form of the body, either received from a Parcel or produced by the last write;
     * body holds the decoded object.
     */
    private byte[] bodyBytes;
    private Serializable body;

    public Remote() {
        // empty
    }

    public Remote(int what, int action) {
        this.what = what;
        this.action = action;
    }

    // ///////////////////  打包与解包 Start  ///////////////////////
    private final static void readFromParcel(Remote d, Parcel in) {
        // Must follow the exact order writeFields uses: what, action, flag, then the byte array,
        // which may be null.
        d.what = in.readInt();
        d.action = in.readInt();
        d.flag = in.readInt();
        d.bodyBytes = in.createByteArray();
    }

    /**
     * Returns null for null input, and any read failure is printed and also gives null; getBody
     * then leaves body null, so it retries on its next call.
     */
    private static synchronized <T> T deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        Object obj = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return (T) obj;
    }

    private final static void writeFields(Remote d, Parcel out) {
        // 写入后续字段
        out.writeInt(d.what);
        out.writeInt(d.action);
        out.writeInt(d.flag);
        // Re-serializes whenever a body object is present or no bytes exist yet; a Remote read
        // from a Parcel whose getBody was never called forwards its received bytes unchanged.
        if (d.body != null || d.bodyBytes == null) {
            d.bodyBytes = serialize(d.body);
        }
        out.writeByteArray(d.bodyBytes);
    }

    /**
     * On any failure returns null, and writeByteArray then writes a null array that
     * createByteArray reads back as null.
     */
    private static byte[] serialize(Serializable target) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(target);
            data = baos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    public static final Creator<Remote> CREATOR = new Creator<Remote>() {
        @Override
        public Remote createFromParcel(Parcel in) {
            return new Remote(in);
        }

        @Override
        public Remote[] newArray(int size) {
            return new Remote[size];
        }
    };

    public Remote(Parcel in) {
        readFromParcel(this, in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(this, dest);
    }

    // ///////////////////  打包与解包 End  ///////////////////////

    /**
     * @return 命令号
     */
    public final int getWhat() {
        return this.what;
    }

    public final void setBody(Serializable body) {
        this.body = body;
    }

    public final void setWhat(int what) {
        this.what = what;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    @Override
    public final int getAction() {
        return this.action;
    }

    @Override
    public final Object getBody() {
        // 首次访问时才反序列化
        if (this.body == null && this.bodyBytes != null) {
            this.body = deserialize(this.bodyBytes);
        }
        return this.body;
    }

    @Override
    public String toString() {
        return "A=" + action + " W=" + what + " F=" + flag;
    }
}
