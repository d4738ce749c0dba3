/*
 * Maps a SIP final status code to the Chinese hint shown when a call ends: 403, 486 and 503 share
 * the busy text, and any unlisted code gets the generic call-ended text.
 */
package im.yixin.b.qiye.sipsdk;

public class SipCode {
    public static String findCodeHintText(int code) {
        String hintText ="通话结束";
        switch (code){
            case 404:{
                hintText = "对方不在线";
                break;
            }
            case 403:
            case 486:
            case 503:{
                hintText = "对方正忙";
                break;
            }
            case 487:{
                hintText = "对方已挂断";
                break;
            }
            case 500:{
                hintText = "服务异常，请稍后再试";
                break;
            }
            case 502:{
                hintText = "网络异常，请稍后再试";
                break;
            }
        }
        return hintText;
    }
}
