/*
 * Wraps one PJSUA2 endpoint and one SIP account for the app. libInit creates and starts the native
 * library with UDP and TCP transports, then registers phone-state and network listeners. sipLogin
 * builds an account config and registers it, and dispose undoes all of this and clears the init
 * flags so libInit can run again. Tracked calls live in callList; currentCall is the fallback
 * target when hold, unHold, accept or hangup get null. Most library calls need the current thread
 * registered with PJSUA2, which ensureThread does and which sipLogin and dispose check first.
 */
package im.yixin.b.qiye.sipsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.dialpad.AudioRouteUtil;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CodecInfoVector2;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.IpChangeParam;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.LogWriter;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;

import app.log.LogHelper;
import app.meeting.SipMeetingRequests;

/**
 * Used as a process-wide singleton through getInstance, but the constructor is public, so other
 * instances can exist, each with its own lists.
 */
public class SipApp {

    public static final String TAG = "SipApp";
    public final static int MAX_CALLING_COUNT = 2;
    public static final int SIP_PORT = 5060;
    /**
     * Appended to the server address to form the registrar URI in sipLogin, so registration goes
     * over UDP.
     */
    public static final String SIP_TRANSPORT_UDP = ";transport=udp";
    public static final String SIP_TRANSPORT_TCP = ";transport=tcp";
    /**
     * Scheme prefix put in front of the account id in sipLogin and stripped from the server string
     * by findSipAccountPrefix.
     */
    public static final String SIP_PROTOCOL = "sip:";

    /**
     * Null until sipLogin creates it and again after dispose. During a re-login it is also null
     * for about one second between deleting the old account and creating the new one. isSipLogin
     * and callAccept treat null as not logged in.
     */
    protected MyAccount mMyAccount;
    /**
     * Fallback call for hold, unHold, toggleHoldState, callAccept and callHangUp when they are
     * passed null.
     */
    protected MyCall currentCall;
    protected Endpoint endPoint;
    protected EpConfig epConfig;
    protected TransportConfig sipTpConfig;

    /**
     * Calls in the order they were added. findAvailableCall scans from the end so newer calls win,
     * and findWillHoldCallIndex relies on this order.
     */
    protected List<MyCall> callList;
    /**
     * Numbers known for a call id before its MyCall is added; addToCallList moves the number onto
     * the call and drops the entry.
     */
    protected Map<String, FakeCall> preGetCallMap;

    /**
     * Observers, each held at most once because addSipObserver removes before adding.
     */
    protected List<SipObserver> callbackList;

    static {
        // Runs once when the class is loaded, so the native library is in place before any PJSUA2
        // object here is built.
        System.loadLibrary("pjsua2");
        LogHelper.logPlain(TAG,"load pjsua2 native library");
    }

    /**
     * Kept in a field for the life of this SipApp, so the writer handed to the native log config
     * in libInit stays reachable from Java.
     */
    protected SipLogWriter logWriter = new SipLogWriter();
    /**
     * Used for both the log level and the console level in libInit.
     */
    private final int LOG_LEVEL = 4;

    public SipApp() {
        endPoint = null;
        epConfig = null;
        sipTpConfig = null;
        callList = new ArrayList<MyCall>(4);
        preGetCallMap = new HashMap<>();
        callbackList = new ArrayList<SipObserver>(4);
    }

    /**
     * True only after libInit has passed every step through libStart and listener registration;
     * dispose sets it back to false.
     */
    public boolean isInited(){
        return isInited;
    }

    /**
     * False whenever no account object exists, including the short gap during a re-login.
     */
    public boolean isSipLogin(){
        if (mMyAccount ==null){
            return false;
        } else {
            return mMyAccount.isSipLogin();
        }
    }

    protected synchronized void setCurrentCall(MyCall call){
        currentCall = call;
    }


    /**
     * Receives every library log entry at or below LOG_LEVEL once libInit sets it as the writer.
     */
    public static class SipLogWriter extends LogWriter {
        public SipLogWriter() {
            super();
        }

        @Override
        public void write(LogEntry entry) {
            //写日志到控制台
            LogHelper.logPlain("pjsip", entry.getMsg());
        }
    }

    /**
     * A number known ahead of time for a call id. addFakeCall stores it, and addToCallList applies
     * it when a MyCall with that id is added.
     */
    public static class FakeCall{
        public String callId;
        public String number;
    }

    /**
     * 重置音频输出设备
     */
    public void resetAudioOutputDevice(){
        LogHelper.logPlain("DeviceUtil", "resetAudioOutputDevice");
        Context context = AppCache.getContext();
        // The checks run in order, so the first that holds picks the route, and the last route is
        // used when neither check holds.
        if (AudioRouteUtil.isBluetoothHeadsetConnected(context)){
            LogHelper.logPlain("DeviceUtil", "set blue tooth output");
            AudioRouteUtil.setAudioRoute(context, 3);
        } else if (AudioRouteUtil.isBluetoothAudioAvailable(context)){
            LogHelper.logPlain("DeviceUtil", "set wire head set output");
            AudioRouteUtil.setAudioRoute(context, 4);
        } else {
            LogHelper.logPlain("DeviceUtil", "set earpiece output");
            AudioRouteUtil.setAudioRoute(context, 1);
        }
    }


    /**
     * Registered by libInit for phone-state broadcasts; it only logs the action.
     */
    private static class PhoneReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logPlain("panyi", "PhoneReceiver "+ intent.getAction());
        }
    }

    /**
     * Any call state other than idle counts as in use; if the lookup throws, the result stays
     * false.
     */
    public static boolean phoneIsInUse(Context context) {
        boolean phoneInUse = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneInUse = (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
        } catch (Exception e) { }
        return phoneInUse;
    }


    /**
     * volatile so that, with the double check in getInstance, no thread can see a partly built
     * instance.
     */
    private static volatile SipApp instance;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static SipApp getInstance() {
        if (instance == null) {
            synchronized (SipApp.class) {
                if (instance == null) {
                    instance = new SipApp();
                }
            }
        }
        return instance;
    }


    public void addRemoteCall(MyCall call){
        // Calls not flagged as remote are ignored.
        if (call.isRemoteCall()){
            addToCallList(call);
        }
    }

    public void addFakeCall(FakeCall call){
        // A null call or empty id is ignored; a repeated id replaces the earlier entry.
        if (call!=null && !TextUtils.isEmpty(call.callId)){
            preGetCallMap.put(call.callId, call);
        }
    }

    /**
     * Registers the calling thread under its own name if the library does not know it yet. Does
     * nothing before libInit or after dispose, when endPoint is null.
     */
    public void ensureThread() {
        if (endPoint != null) {
            if (!endPoint.libIsThreadRegistered()) {
                try {
                    endPoint.libRegisterThread(Thread.currentThread().getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isInited = false;
    /**
     * Guards endPoint.libInit, so if a later step fails and libInit is called again, the library
     * is not initialised a second time.
     */
    private boolean isLibInited = false;
    private PhoneReceiver phoneReceiver;
    private ConnectivityManager.NetworkCallback netCallback;

    /**
     * Order matters: create, init with config, transports, start, then listeners. Any failure
     * returns early with isInited still false, so a later call retries and reuses the endPoint and
     * epConfig already built.
     */
    public void libInit() {
        if(isInited){
            return;
        }
        try {
            if (endPoint == null) {
                endPoint = new Endpoint();
                endPoint.libCreate();
                LogHelper.logPlain(TAG,"libinit");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (epConfig == null) {
            epConfig = new EpConfig();
        }
        epConfig.getMedConfig().setEcTailLen(100);  //回声消除 尾长 （ms）
        epConfig.getMedConfig().setEcOptions(64);
        epConfig.getLogConfig().setLevel(LOG_LEVEL);
        epConfig.getLogConfig().setConsoleLevel(LOG_LEVEL);
        LogConfig logConfig = epConfig.getLogConfig();
        logConfig.setWriter(logWriter);
        // 去掉日志的换行和回车修饰
        logConfig.setDecor(logConfig.getDecor() & ~0x180L);
        UaConfig ua_cfg = epConfig.getUaConfig();
        StringVector route_set = new StringVector();
        try {
        // The user agent string carries the library's full version.
        ua_cfg.setUserAgent("ecp pjsip useragent " + endPoint.libVersion().getFull());
        // Asks the library to run one worker thread of its own.
        ua_cfg.setThreadCnt(1);
        if (!isLibInited) {
            endPoint.libInit(epConfig); //初始化PJSUA库
            isLibInited = true;
        }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (sipTpConfig == null) {
                sipTpConfig = new TransportConfig();
            }
            // Both transports are built from the same config; a failure in either aborts init
            // before libStart.
            endPoint.transportCreate(1, sipTpConfig); // UDP
            endPoint.transportCreate(2, sipTpConfig); // TCP
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "sip init failed when set endPoint transport");
            return;
        }
        // Lets the library process pending events for at most 10 ms before it starts.
        endPoint.libHandleEvents(10);
        try {
            endPoint.libStart();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "sip init failed when end_point start");
            return;
        }
        LogHelper.logPlain(TAG, "sip library init success");
        //添加通话状态监听
        addTelephoneListen();
        // 监听网络变化
        addNetChangedListener();
        // Set only here, after every step above has succeeded.
        isInited = true;
    }

    /**
     * Callbacks arrive on the main thread and only log. The callback is kept in netCallback so
     * dispose can unregister the same object.
     */
    private void addNetChangedListener(){
        LogHelper.logPlain(TAG, "addNetChangedListener");
        ConnectivityManager connectivityManager = (ConnectivityManager) AppCache.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager==null){
            LogHelper.logPlain(TAG,"connectivityManager is null quit");
            return;
        }

        netCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                LogHelper.logPlain(TAG,"Net env changed");
            }
        };
        connectivityManager.registerDefaultNetworkCallback(netCallback, new Handler(Looper.getMainLooper()));
    }

    /**
     * The receiver is kept in phoneReceiver so dispose can unregister it from the same app
     * context.
     */
    private void addTelephoneListen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneReceiver = new PhoneReceiver();
        AppCache.getContext().registerReceiver(phoneReceiver, intentFilter);
    }

    public void addSipObserver(SipObserver o) {
        // Removing first means an observer is never held twice and re-adding moves it to the end.
        removeSipObserver(o);
        callbackList.add(o);
    }

    public void removeSipObserver(SipObserver o) {
        if (callbackList.contains(o)) {
            callbackList.remove(o);
        }
    }

    /**
     * Returns silently when the thread is not registered or a credential is empty. The thread
     * check is skipped when endPoint is null.
     */
    public void sipLogin(String server, String username, String password) {
        if (endPoint !=null && !endPoint.libIsThreadRegistered()){
            LogHelper.logPlain(TAG, "sipLogin thread is not registed quit");
            return;
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            LogHelper.logPlain(TAG, "sip login but accout or password is null");
            return;
        }
        AccountConfig acc_cfg = new AccountConfig();
        String id, registrar;
        /*查找sip 服务器*/
        String serverStr = findSipAccountPrefix(server);
        // Example: server "sip:host" and username "1001" give id "sip:1001@host" and registrar
        // "sip:host;transport=udp".
        id = SIP_PROTOCOL + username + "@" + serverStr;
        registrar = server + SIP_TRANSPORT_UDP;
        LogHelper.logPlain(TAG, "id  :  " + id);
        LogHelper.logPlain(TAG, "register :  " + registrar);
        LogHelper.logPlain(TAG, "username  :  " + username);
        // The password itself is never written to the log.
        LogHelper.logPlain(TAG, "pwd :  ******");
        acc_cfg.setIdUri(id);
        acc_cfg.getRegConfig().setRegistrarUri(registrar);

        AuthCredInfoVector cred = acc_cfg.getSipConfig().getAuthCreds();
        if (cred != null&&username.length() != 0) {
            // Replaces any existing credentials with one digest entry valid for any realm ("*").
            cred.clear();
            cred.add(new AuthCredInfo("Digest", "*", username, 0, password));
        }
        // STUN is off for both signalling and media; ICE is on, and Via, SDP and Contact are
        // rewritten to the address the server sees, with Contact using the source port.
        acc_cfg.getNatConfig().setSipStunUse(0);
        acc_cfg.getNatConfig().setMediaStunUse(0);

        acc_cfg.getNatConfig().setIceEnabled(true);
        acc_cfg.getNatConfig().setViaRewriteUse(1);
        acc_cfg.getNatConfig().setSdpNatRewriteUse(1);
        acc_cfg.getNatConfig().setContactRewriteUse(1);
        acc_cfg.getNatConfig().setContactUseSrcPort(1);

        acc_cfg.getRegConfig().setTimeoutSec(60);  // 注册超时时间
        acc_cfg.getMediaConfig().setSrtpUse(1);
        acc_cfg.getMediaConfig().setSrtpSecureSignaling(0);
        try {
            // On re-login the old account is deleted first and the new one is created one second
            // later. The no-argument Handler binds to the calling thread's Looper, so this branch
            // needs a Looper thread, and errors inside the delayed task are only printed.
            if (mMyAccount != null) {
                mMyAccount.delete();
                mMyAccount = null;
                new Handler().postDelayed(() -> {
                    mMyAccount = new MyAccount(acc_cfg, this);
                    try {
                        mMyAccount.create(acc_cfg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 1000);
            } else {
                mMyAccount = new MyAccount(acc_cfg, this);
                mMyAccount.create(acc_cfg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG, "sip login exception : " + e.getMessage());
        }
    }


    /**
     * Returns the text after the first "sip:", e.g. "sip:host:5060" gives "host:5060". An empty or
     * null input, or one without "sip:", is returned unchanged.
     */
    private static String findSipAccountPrefix(String sipUrl) {
        if (TextUtils.isEmpty(sipUrl)) {
            return sipUrl;
        }
        int sipIndex = sipUrl.indexOf(SIP_PROTOCOL);
        if (sipIndex != -1) {
            return sipUrl.substring(sipUrl.indexOf(SIP_PROTOCOL) + SIP_PROTOCOL.length());
        }
        return sipUrl;
    }

    /*服务器地址获取*/
    public String findSipServerUrl() {
        return "203.0.113.10:8700";
    }

    /**
     * Returns null before init. Otherwise it gives the version on the first line, then one
     * "id:desc" line per codec; if codec listing throws, the lines built so far are still
     * returned.
     */
    public String libInfo() {
        if(!isInited){
            return null;
        }
        if (endPoint != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(endPoint.libVersion().getFull() + "\n");
            try {
                CodecInfoVector2 vector2 = endPoint.codecEnum2();
                for (int i = 0; i < vector2.size(); i++) {
                    buffer.append(vector2.get(i).getCodecId() + ":" + vector2.get(i).getDesc());
                    buffer.append("\n");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * Asks the library to rebind after an address change, restarting its listener. Does nothing
     * before init; errors are only logged.
     */
    public void handleIpChanged(){
        LogHelper.logPlain(TAG, "handleIpChanged");
        if (endPoint==null){
            return;
        }
        IpChangeParam param = new IpChangeParam();
        param.setRestartListener(true);
        try
        {
            endPoint.handleIpChange(param);
        }
        catch(Exception e)
        {
            LogHelper.info(TAG,"handleIpChanged exception " +e.getMessage());
        }
    }

    /**
     * Returns the live list itself, so changes made by callers change this class's state.
     */
    public List<MyCall> getCallList() {
        return callList;
    }

    public synchronized MyCall getCallByNumber(String number){
        return findCallByNumber(number);
    }

    /**
     * Remote calls are not hung up over SIP: their meeting call info is queried and they are
     * dropped from the list. A missing or already disconnected call is ignored. Example:
     * callHangUp(null, 0) on a connected local currentCall hangs it up with status 486.
     */
    public void callHangUp(MyCall call, int statusCode) {
        ensureThread();
        if (call == null) {
            call = currentCall;
        }
        if (call!=null && call.isRemoteCall()){
            SipMeetingRequests.queryCallInfo(call.getCallId());
            removeRemoteCall(call);
            return;
        }
        if (call == null ||call.isDisconnect()) {
            LogHelper.logPlain(TAG,"hanup but current call is null or disconnected");
            return;
        }
        CallOpParam prm = new CallOpParam();
        if (statusCode<=0){
            prm.setStatusCode(486);
        } else {
            prm.setStatusCode(statusCode);
        }
        try {
            call.hangup(prm);
            RemoteSender.send(3000, 3085);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG,"hangup exception " + e.getMessage());
        }
        LogHelper.logPlain(TAG,"callHangUp remove :"+ call.getNumber());
        // Runs even if hangup threw, and deletes the call object, so callers must not use it
        // afterwards.
        removeFromCallList(call);
    }

    /**
     * Needs a registered thread unless endPoint is null. The account is deleted before the library
     * is destroyed, and both flags are reset so the next libInit runs every step again.
     */
    public void dispose() {
        if (endPoint !=null && !endPoint.libIsThreadRegistered()){
            LogHelper.logPlain(TAG, "dispose thread is not registed quit");
            return;
        }
        callbackList.clear();
        callList.clear();
        preGetCallMap.clear();
        if (phoneReceiver != null) {
            try {
                AppCache.getContext().unregisterReceiver(phoneReceiver);
            } catch (IllegalArgumentException e) {
                // the context no longer holds it: there is nothing left to unregister
                e.printStackTrace();
            }
            phoneReceiver = null;
        }
        if (netCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) AppCache.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(netCallback);
            }
            netCallback = null;
        }
        if (mMyAccount != null) {
            mMyAccount.delete();
            mMyAccount = null;
        }
        if (endPoint != null) {
            try {
                endPoint.libDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if libDestroy threw, so the Java wrapper is released either way.
            endPoint.delete();
            endPoint = null;
        }

        isInited = false;
        isLibInited = false;
        LogHelper.logPlain(TAG,"sip app dispose");
    }

    /***
     * 保持 呼激活的call
     * @param call
     */
    public void hold(MyCall call){
        // Null means currentCall; nothing happens when both are null.
        if (call == null) {
            call = currentCall;
        }
        if (call ==null){
            return;
        }
        call.hold();
    }

    /***
     * 取消 保持 呼激活的call
     * @param call
     */
    public void unHold(MyCall call){
        // Same fallback as hold.
        if (call == null) {
            call = currentCall;
        }
        if (call ==null){
            return;
        }
        call.unHold();
    }

    /**
     * 已接通的会议数量统计
     */
    public int confirmedCallCount(){
        // Counts only calls in the CONFIRMED state, the only state swapCallHoldState will act on.
        int count =0;
        for(MyCall call: callList){
            if (call.getCallState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED){
                count++;
            }
        }
        return count;
    }
    /**
     * 查找将要保持的通话索引
     */
    private int findWillHoldCallIndex(){
        // Picks the call right after the first held one, wrapping to 0, or 0 when none is held.
        // Example: [A held, B active] gives 1 (B); [A active, B held] gives 2, which wraps to 0
        // (A).
        int index =0;
        int firstHoldIndex=-1;
        for (;index<callList.size(); index++){
            if (callList.get(index).isCallHold()){
                firstHoldIndex = index;
                break;
            }
        }
        if (firstHoldIndex<0){
            index=0;
        } else {
            int tempIndex = firstHoldIndex+1;
            index = tempIndex<callList.size()? tempIndex :0;
        }
        return index;
    }

    /**
     * 根据call id 寻找call
     */
    public MyCall findCallByCallId(String callId){
        // Returns the first exact id match, or null for an empty id.
        if(TextUtils.isEmpty(callId)){return null;}
        Iterator<MyCall> iterator = callList.iterator();
        while(iterator.hasNext()){
            MyCall call = iterator.next();
            if(TextUtils.equals(call.getCallId(), callId)){
                return call;
            }
        }
        return null;
    }

    /**
     * 换手 保持&激活通话
     * @return 激活的通话id
     */
    public String swapCallHoldState(){
        // Needs at least two confirmed calls. It holds the chosen call unless it is already held,
        // then unholds every other held call and returns the id of the last one unheld. Example:
        // [A held, B active] holds B, unholds A and returns A's id. If the chosen call is not
        // confirmed, it returns null and changes nothing.
        LogHelper.logPlain(TAG,"swap Call Hold State");
        int confirmedCallCount =confirmedCallCount();
        if (confirmedCallCount<=1){
            LogHelper.logPlain(TAG,"call count = 0 or 1 no need swap");
            return null;
        }
        int willHoldIndex = findWillHoldCallIndex();
        if (willHoldIndex<0){
            return null;
        }
        MyCall willHoldCall = callList.get(willHoldIndex);
        String unHoldCallId = null;
        if (willHoldCall.getCallState() !=pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED){
            LogHelper.logPlain(TAG,"call " + willHoldCall.getRemoteUri() + " not confirmed status");
            return null;
        }
        if (!willHoldCall.isCallHold()){
            willHoldCall.hold();
            LogHelper.logPlain(TAG,"call " + willHoldCall.getRemoteUri() + " be holded");
        }
        for (MyCall call: callList){
            if (call != willHoldCall && call.isCallHold()){
                call.unHold();
                unHoldCallId = call.getCallId();
                LogHelper.logPlain(TAG,"call " + call.getRemoteUri() + " unhold");
            }
        }
        return unHoldCallId;
    }

    /**
     * Compares by identity, so only this exact object counts as present; null gives false.
     */
    protected boolean isInCallList(MyCall call){
        if (call ==null){
            return false;
        }
        Iterator<MyCall> iterator = callList.iterator();
        while(iterator.hasNext()){
            MyCall c = iterator.next();
            if (c == call){
                return true;
            }
        }
        return false;
    }

    protected void addToCallList(MyCall call){
        // Duplicates are ignored, and the pending number for this call id is moved onto the call
        // before it is added.
        if (isInCallList(call)){return;}
        if (!preGetCallMap.isEmpty()&& preGetCallMap.containsKey(call.getCallId())){
            call.setNumber(preGetCallMap.get(call.getCallId()).number);
            preGetCallMap.remove(call.getCallId());
        }
        callList.add(call);
        LogHelper.logPlain(TAG,"current calllist size "+callList.size());
    }
    protected void removeFromCallList(MyCall call){
        // Calls not in the list, including null, are ignored and not deleted. Otherwise the call
        // is removed, its pending number dropped and its native object deleted.
        if (!isInCallList(call)){return;}
        callList.remove(call);
        LogHelper.logPlain(TAG,"current calllist size "+callList.size());
        if (!preGetCallMap.isEmpty()&& preGetCallMap.containsKey(call.getCallId())){
            preGetCallMap.remove(call.getCallId());
        }
        if (call !=null){
            call.delete();
        }
    }

    public int callCount(){
        // Counts every tracked call, whatever its state.
        return callList.size();
    }

    /*清空从远端来找会议的通话*/
    public void removeRemoteCall(MyCall call){
        // The call must be non-null; non-remote calls are left alone.
        if (!call.isRemoteCall()){
            return;
        }
        removeFromCallList(call);
    }

    public static MyCall findAvailableCall(List<MyCall> mCallList){
        if (mCallList == null || mCallList.isEmpty()) return null;
        // Two passes from newest to oldest: first an active call that is not held, then any active
        // call, else null. Example: [A active held, B active held, C inactive] gives B.
        for(int i = mCallList.size()-1; i>= 0; --i){
            MyCall call = mCallList.get(i);
            if (call.isActive() && !call.isCallHold()){
                return call;
            }
        }
        for(int i = mCallList.size()-1; i>= 0; --i){
            MyCall call = mCallList.get(i);
            if (call.isActive()){
                return call;
            }
        }
        return null;
    }

    public MyCall findCallByNumber(String number) {
        // Returns the first match in list order, or null for an empty number.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        MyCall call = null;
        for (MyCall mCall : callList) {
            if (TextUtils.equals(mCall.getNumber(), number)) {
                call = mCall;
                break;
            }
        }
        return call;
    }

    public MyCall findCallByMtgId(String mtgId) {
        if (TextUtils.isEmpty(mtgId)) {
            return null;
        }
        MyCall call = null;
        for (MyCall mCall : callList) {
            // Matches only calls also flagged as SIP meetings.
            if (mCall.isSipMeeting() && TextUtils.equals(mCall.getSipMeetingId(), mtgId)) {
                call = mCall;
                break;
            }
        }
        return call;
    }

    public MyCall findCallByMeetingId(String meetingId) {
        if (TextUtils.isEmpty(meetingId)) {
            return null;
        }
        MyCall call = null;
        for (MyCall mCall : callList) {
            // Unlike findCallByMtgId, matches on the meeting id alone, without the meeting flag.
            if (!TextUtils.isEmpty(mCall.getSipMeetingId()) && TextUtils.equals(mCall.getSipMeetingId(), meetingId)) {
                call = mCall;
                break;
            }
        }
        return call;
    }


    /**
     * 接听sip call 接口
     */
    public MyCall callAccept(MyCall call) {
        // Null means currentCall; returns null when there is no call or no account. Answers with
        // 200 and returns the call.
        ensureThread();
        if (call == null) {
            call = currentCall;
        }
        if (call ==null || mMyAccount == null){
            return null;
        }
        try {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(200);
            call.answer(prm);
            call.updateEcpState(2);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info(TAG,"callAccept exception " + e.getMessage());
            // On failure the call is cleared as currentCall if it was, removed and deleted (or
            // just deleted if untracked), and null is returned.
            if (currentCall == call) {
                setCurrentCall(null);
            }
            if (isInCallList(call)) {
                removeFromCallList(call);
            } else {
                call.delete();
            }
            call = null;
        }
        // Sent in both outcomes, after success or failure.
        RemoteSender.send(3000, 3086);
        return call;
    }

    /**
     * 切换通话hold 状态
     *
     * @param call
     */
    public void toggleHoldState(MyCall call) {
        // Flips the call's hold state; null means currentCall, and nothing happens when both are
        // null.
        if (call == null) {
            call = currentCall;
        }
        if (call == null) {
            return;
        }
        if (call.isCallHold()) {
            LogHelper.logPlain(TAG, "call: " + call.getCallId() + " set unhold");
            call.unHold();
        } else {
            LogHelper.logPlain(TAG, "call: " + call.getCallId() + " set hold");
            call.hold();
        }
    }
}
