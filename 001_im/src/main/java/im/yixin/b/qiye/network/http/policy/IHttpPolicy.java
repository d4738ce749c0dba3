/*
 * Contract for one API request. An implementation supplies the URL and command number, encodes the
 * request parameters, decodes the response text (possibly throwing an auth exception), and exposes
 * extra string properties.
 */
package im.yixin.b.qiye.network.http.policy;

import app.exception.AppAuthException;

import java.net.URL;
import java.util.HashMap;

public interface IHttpPolicy {

    /**
     * 接口请求地址
     */
    URL getURL();

    /**
     * 接口请求参数
     */
    Object encode();

    /**
     * 返回结果数据
     */
    Object decode(String result) throws AppAuthException;

    /**
     * 接口号
     */
    int getCmd();


    /**
     * 请求扩展字段
     */
    HashMap<String, String> getPropertys();

}
