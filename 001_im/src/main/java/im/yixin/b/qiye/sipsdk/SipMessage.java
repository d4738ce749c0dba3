/*
 * Parses raw SIP message text line by line into first-line fields, a header map and a body, using
 * a three-state machine. The first line is read as status, the lines after it are headers up to
 * the first empty line, and the rest is body. create builds and parses in one step, and parse can
 * run again on the same object because clearAll resets every field first. getSipNumber is a
 * separate helper that takes the user part from a header value.
 */
package im.yixin.b.qiye.sipsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SipMessage {

    enum State{
        ReadStatus, ReadHeader, ReadBody
    }

    /**
     * One value per name: a repeated header keeps its last value, and names match
     * case-sensitively.
     */
    private Map<String ,String> sipHeader = new HashMap<>();
    private String sipBody;
    private String method;
    private String statusLine;

    /* 用来清理上一次的message*/
    private void clearAll(){
        sipHeader.clear();
        sipBody = null;
        method = null;
        // Reset to "" rather than null because parseStatus appends to it with +=.
        statusLine ="";
    }

    public static SipMessage create(String sipString){
        SipMessage sipMessage = new SipMessage();
        sipMessage.parse(sipString);
        return sipMessage;
    }


    /**
     * The first token becomes method and the rest are joined with no spaces, e.g. "SIP/2.0 200 OK"
     * gives "SIP/2.0" and "200OK". A one-token line sets neither, but headers are still read next.
     */
    private State parseStatus(String line){
        String[] result = line.split(" ");
        if (result !=null && result.length>=2){
            for (int i =0; i< result.length; ++i){
                if (i==0){
                    method = result[i];
                } else {
                    statusLine+=result[i];
                }
            }
        }
        return State.ReadHeader;
    }

    /***
     * ex:
     * Call-ID: e60edb4a396a41bbbf3d1bc41368be88@127.0.0.1
     * Content-Type: application/sdp
     * Contact: "ecmeetingcall"<sip:ecmeetingcall@127.0.0.1>
     */
    private State parseHeader(String line){
        // The first empty line ends the headers, and every later line is body.
        if (TextUtils.isEmpty(line)){
            return State.ReadBody;
        }
        // Lines without a colon are dropped. Splitting at the first colon keeps later colons in
        // the value, as in a Contact URI.
        int colonIndex = line.indexOf(":");
        String key = colonIndex !=-1?line.substring(0,colonIndex).trim() :null;
        if (key!=null){
            String value = line.substring(colonIndex+1).trim();
            sipHeader.put(key, value);
        }
        return State.ReadHeader;
    }



    /**
     * Each body line gets a trailing "\n", so a non-empty body ends with a newline.
     */
    private State parseBody(String line, StringBuffer stringBuffer){
        stringBuffer.append(line);
        stringBuffer.append("\n");
        return State.ReadBody;
    }

    /**
     * Exceptions, including the one a null input causes in Scanner, are only printed; sipBody then
     * stays null.
     */
    public void parse(String sipString){
        clearAll();
        try{
            Scanner scanner = new Scanner(sipString);
            State state = State.ReadStatus;
            StringBuffer sb = new StringBuffer();
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                switch (state){
                    case ReadStatus:{
                        state = parseStatus(line);
                        break;
                    }
                    case ReadHeader:{
                        state = parseHeader(line);
                        break;
                    }
                    case ReadBody:{
                        state = parseBody(line, sb);
                        break;
                    }
                }
            }
            // Empty when the text has no empty line after the headers.
            sipBody = sb.toString();
            scanner.close();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Exact name match; null when the header is absent.
     */
    public String getHeader(String key){
        return sipHeader.get(key);
    }

    /**
     * Text before "<" is cut, e.g. "\"name\"<sip:1001@host>" becomes "<sip:1001@host>" before
     * SipUri gives the user. A null input throws.
     */
    public static String getSipNumber(String sipString){
        String sipUrl  = sipString;
        if (!sipUrl.startsWith("<") && sipUrl.indexOf("<")!=-1){
            sipUrl = sipUrl.substring(sipUrl.indexOf("<"));
        }
        return new SipUri(sipUrl).getUser();
    }

    @Override
    public String toString() {
        return "SipMessage" +"{" +
                ", sipBody='" + sipBody + '\'' +
                ", method='" + method + '\'' +
                ", statusLine='" + statusLine + '\'' +
                "sipHeaderSize=" + sipHeader.size() +
                '}';
    }
}
