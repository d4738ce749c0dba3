package im.yixin.b.qiye.network.http.trans.base;

import app.exception.AppAuthException;

import java.net.URL;
import java.util.HashMap;

/**
 * 应用层协议操作
 */
public interface IHttpPolicy {

    /**
     * 网络行为命令
     */
    public int getCmd();


    /**
     * 构建数据编码
     */
    public  Object encode();

    /**
     * 构建数据解码
     * @throws AppAuthException
     */
    public Object decode(Object arg) throws AppAuthException;

    /**
     * 请求地址、解析地址相关
     */
    public URL getURL();

    /**
     * 构建此对象编解码相关参数
     */
    public HashMap<String, String> getPropertys();

}
