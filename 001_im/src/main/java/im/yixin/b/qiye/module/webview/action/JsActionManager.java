/*
 * Turns each incoming JS bridge message into its JsAction and keeps, per web fragment, the actions
 * waiting for an activity result or a permission answer. createAction maps the method name to a
 * class; for an unknown name it replies NOMETHOD and returns null. getInstance finds or creates
 * the single manager for a fragment in a static map. Actions save themselves into it during
 * excute. The fragment's result callbacks are forwarded to onActivityResult or onPermissionResult,
 * which pass each result to the actions whose requsetCode matches and drop them. clear releases
 * everything when the page goes away.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JsActionManager {
    /**
     * SoftReference keys compare by identity, so getInstance cannot look a fragment up with get;
     * it scans the entries and compares their referents. Entries whose fragment has been collected
     * are removed during that scan.
     */
    private static HashMap<SoftReference<YXWebViewFragment>, JsActionManager> jsActionManagers =
            new HashMap<>();
    /*存储缓存给后台返回*/
    private Set<JsAction> jsActions;
    /*存储异步申请权限的action，在权限返回时使用*/
    private Set<JsAction> promissActions;

    private JsActionManager() {
        jsActions = new HashSet<>();
        promissActions = new HashSet<>();
    }

    /**
     * Returns a new action that the caller still has to run through excute. For an unknown name it
     * returns null, and the page has already been told that no such method exists.
     */
    public static JsAction createAction(YXWebViewFragment fragment, JSMessage jsMessage) {
        JsAction act = null;
        switch (jsMessage.methodName) {
            case "getLocation":
                //定位
                act = new GetAMapLocationAction(jsMessage, fragment);
                break;
            case "openMicroApp":
                //打开微应用
                act = new OpenMicroAppAction(jsMessage, fragment);
                break;
            case "setOptionButtons":
                //设置标题栏按钮
                act = new BuiltTitleBtnsAction(jsMessage, fragment);
                break;
            case "clientSynchronize":
                //同步客户端数据
                act = new ClientSyncAction(jsMessage, fragment);
                break;
            case "clearBackActionCapture":
                //恢复物理返回键监听
                act = new UnlockedBackAction(jsMessage, fragment);
                break;
            case "captureBackAction":
                //拦截物理返回键监听
                act = new LockedBackAction(jsMessage, fragment);
                break;
            case "openViewContainer":
                //开启新的view展示
                act = new OpenViewContainerAction(jsMessage, fragment);
                break;
            case "init":
                //JSSDK校验
                act = new InitAction(jsMessage, fragment);
                break;
            case "viewLoading":
                //显示等待转圈
                act = new ShowProgressAction(jsMessage, fragment);
                break;
            case "scanQRCode":
                //扫描二维码
                act = new ScanQRCodeAction(jsMessage, fragment);
                break;
            case "userCard":
                //打开人员名片
                act = new ProfileCardAction(jsMessage, fragment);
                break;
            case "actionsheet":
                //显示pop
                act = new ActionSheet(jsMessage, fragment);
                break;
            case "dropdownMenu":
                act = new SelectorDialogAction(jsMessage, fragment);//自定义pop
                break;
            case "confirm":
                //弹出确认框
                act = new ConfirmAction(jsMessage, fragment);
                break;
            case "toast":
                //弹出toast提示
                act = new ToastAction(jsMessage, fragment);
                break;
            case "alert":
                //弹出alert提示框
                act = new AlertAction(jsMessage, fragment);
                break;
            case "callAliPay":
                //打开支付宝界面进行支付
                act = new AlipayAction(jsMessage, fragment);
                break;
            case "timepicker":
                //打开时间选择框
                act = new TimePickerAction(jsMessage, fragment);
                break;
            case "datepicker":
                //打开日期选择框
                act = new DatePickerAction(jsMessage, fragment);
                break;
            case "datetimepicker":
                //打开日期时间选择框
                act = new CalendarPickerAction(jsMessage, fragment);
                break;
            case "closeWebView":
                //关闭webview
                act = new CloseAction(jsMessage, fragment);
                break;
            case "showLocation":
                //展示位置
                act = new DisplayLocationAction(jsMessage, fragment);
                break;
            case "uploadImage":
                //上传图片
                act = new UploadImagesAction(jsMessage, fragment);
                break;
            case "previewImage":
                //大图预览
                act = new PreviewImageAction(jsMessage, fragment);
                break;
            case "previewFile":
                //文件预览
                act = new PreviewFileAction(jsMessage, fragment);
                break;
            case "pickImage":
                //选择图片
                act = new GetImagesAction(jsMessage, fragment);
                break;
            case "setTitle":
                //展示Title
                act = new SetTitleAction(jsMessage, fragment);
                break;
            case "updateBarColor":
                //标题栏颜色更改
                act = new SetTitleBgColorAction(jsMessage, fragment);
                break;
            case "setMoreButtons":
                //设置标题栏更多按钮
                act = new ShowMenusAction(jsMessage, fragment);
                break;
            case "hideOptionMenu":
                //隐藏标题栏菜单
                act = new DismissMenuAction(jsMessage, fragment);
                break;
            case "getUserAgentInfo":
                //获取UA
                act = new GetUserAgentInfoAction(jsMessage, fragment);
                break;
            case "checkVirtualPosition":
                //获取虚拟定位信息
                act = new CheckVirtualPositionAction(jsMessage, fragment);
                break;
            case "mainTabSkipTodo":
                //切换Tab
                act = new MainTabSwitchAction(jsMessage, fragment);
                break;
            case "setTitleBarVisible":
                //标题栏是否隐藏
                act = new SetTitleBarVisibleAction(jsMessage, fragment);
                break;
            case "getNetworkType":
                //获取网络状态
                act = new GetNetWorkState(jsMessage, fragment);
                // getNetworkType and isNetAvailable both create GetNetWorkState.
                break;
            case "isNetAvailable":
                //判断网络是否畅通
                act = new GetNetWorkState(jsMessage, fragment);
                break;
            case "getWifiDetail":
                //获取wifi信息
                act = new GetWifiInfoAction(jsMessage, fragment);
                break;
            case "getWifiInfoNew":
                //获取wifi信息
                act = new GetWifiInfoNewAction(jsMessage, fragment);
                break;
            case "getWifiList":
                //获取wifi列表
                act = new GetWifiListAction(jsMessage, fragment);
                break;
            case "downPackage":
                //下载更新包进行安装
                act = new UpgradAction(jsMessage, fragment);
                break;
            case "setBackDataForOpener":
                //打开新的webview使用。在打开新的webview中通过此方法，在返回当前webview时返回对应的值
                act = new SetBackDataFromOpenerAction(jsMessage, fragment);
                break;
            case "getDataFromOpener":
                //打开新的webview使用。在打开新的webview中通过此方法，获取对应的参数值。
                act = new GetDataFromOpenerAction(jsMessage, fragment);
                break;
            case "eventAlert":
                act = new EventAlertAction(jsMessage, fragment);
                break;
            case "openChat":
                //打开P2P会话页面
                act = new P2PChatAction(jsMessage, fragment);
                break;
            case "openP2P":
                //打开P2P会话页面
                act = new P2PChatAction(jsMessage, fragment);
                break;
            case "getClientInfo":
                //获取客户端信息
                act = new GetClientInfoAction(jsMessage, fragment);
                break;
            case "selectMember":
                //选择人员
                act = new SelectContactAction(jsMessage, fragment, false);
                break;
            case "selectNoticeMember":
                //选择人员
                act = new SelectINoticeContactAction(jsMessage, fragment);
                break;
            case "selectGroupMember":
                act = new NewSelectNoticeContactAction(jsMessage, fragment);
                break;
            case "selectTransmitMember":
                //选择 待转发人员
                act = new TransmitAction(jsMessage, fragment);
                break;
            case "selectMemberV2":
                //选择人员
                act = new SelectContactActionV2(jsMessage, fragment, false);
                break;
            case "selectDepart":
                //选择部门
                act = new SelectDepartAction(jsMessage, fragment);
                break;
            case "viewLoadingClose":
                //关闭等待转圈
                act = new CloseProgressAction(jsMessage, fragment);
                break;
            case "callSipPhone":
                //拨打Sip电话
                act = new CallSipPhoneAction(jsMessage, fragment);
                break;
            case "openProfileCardByJobNo":
                //通过工号打开对应人员
                act = new OpenProfileCardByJobNoAction(jsMessage, fragment);
                break;
            case "getMobileId":
                //获取MobileId
                act = new GetMobileIdAction(jsMessage, fragment);
                break;
            case "getKeyRules":
                act = new GetKeyRulesAction(jsMessage, fragment);
                break;
            case "setCloseCallback":
                //关闭webview的回调
                act = new ListenWebviewCloseAction(jsMessage, fragment);
                break;
            case "shunyuConfig":
                act = new ShunyuConfigAction(jsMessage, fragment);
                break;
            default:
                // Sends the NOMETHOD reply immediately; act stays null.
                dntFindMethod(fragment, jsMessage);
                break;
        }

        return act;
    }

    /**
     * Builds the reply by hand instead of through getBaseJSON because no action instance exists at
     * this point.
     */
    private static void dntFindMethod(YXWebViewFragment fragment, JSMessage jsMessage) {
        //没有找到对应的方法
        JSONObject properties = new JSONObject();
        properties.put("code", JsonParseUtil.JsResponseType.NOMETHOD.getCode());
        if (fragment != null) {
            fragment.jsApiOnCallback(jsMessage.id, properties);
        }
    }

    /**
     * Takes time linear in the number of stored managers. Example: with entries for fragments A
     * (alive) and B (collected), a call for C removes B's entry, finds no match for C and adds a
     * new entry for C.
     */
    public static JsActionManager getInstance(YXWebViewFragment fragment) {
        Iterator<Map.Entry<SoftReference<YXWebViewFragment>, JsActionManager>> iterator =
                jsActionManagers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SoftReference<YXWebViewFragment>, JsActionManager> entry = iterator.next();
            YXWebViewFragment mFragment = entry.getKey().get();
            if (mFragment == null) {
                iterator.remove();
                continue;
            }
            // The match uses the fragment's equals.
            if (mFragment.equals(fragment)) {
                return entry.getValue();
            }
        }
        //没找到则重新创建
        JsActionManager jsActionManager = new JsActionManager();
        SoftReference<YXWebViewFragment> softReference = new SoftReference<>(fragment);
        jsActionManagers.put(softReference, jsActionManager);
        return jsActionManager;
    }

    /**
     * Ignores null; the HashSet keeps one entry per equal action.
     */
    public void saveAction(JsAction jsAction) {
        if (jsAction == null) {
            return;
        }
        jsActions.add(jsAction);
    }

    public void saveActionForPromiss(JsAction jsAction) {
        if (jsAction == null) {
            return;
        }
        promissActions.add(jsAction);
    }

    /**
     * Lets an action leave the permission set without waiting for a result.
     */
    public void removeActionForPromiss(JsAction jsAction) {
        if (jsAction == null) {
            return;
        }
        promissActions.remove(jsAction);
    }

    /**
     * Every stored action with a matching code is removed and then called, so each answers at most
     * once per save; actions with other codes stay stored. Removing through the iterator keeps the
     * loop valid.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //删除缓存
        Iterator<JsAction> iterator = jsActions.iterator();
        while (iterator.hasNext()) {
            JsAction jsAction = iterator.next();
            if (jsAction.requsetCode == requestCode) {
                iterator.remove();
                jsAction.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Uses the same matching rule as onActivityResult but over the permission set, so an action
     * registered with saveActionForPromiss sees only permission results and never activity
     * results.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        //删除缓存
        Iterator<JsAction> iterator = promissActions.iterator();
        while (iterator.hasNext()) {
            JsAction jsAction = iterator.next();
            if (jsAction.requsetCode == requestCode) {
                iterator.remove();
                jsAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Calls onDestory on every pending action in both sets and then empties the sets. The
     * fragment's map entry remains until its soft reference is cleared.
     */
    public void clear() {
        if (jsActions != null && !jsActions.isEmpty()) {
            for (JsAction action : jsActions) {
                action.onDestory();
            }
            jsActions.clear();
        }
        if (promissActions != null && !promissActions.isEmpty()) {
            for (JsAction action : promissActions) {
                action.onDestory();
            }
            promissActions.clear();
        }
    }
}
