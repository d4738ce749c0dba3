/*
 * Opens the contact selector for a web page and answers with the chosen people as openid, name and
 * headImg entries. excute reads a SelectorConfig, starts either a preview of preselected ids or a
 * fresh selector with request code 5, and registers with JsActionManager. onActivityResult reads
 * the outcome mainly from the static ContactSelectionCache. When the first picked item is a team,
 * it expands to the team's members; otherwise it combines the returned guid, name and icon lists.
 * Openids are encrypted unless the config disables it.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.NewSelectorPreViewActivity;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.SelectorConfig;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;

/**
 * 选择人员返回 新的选择联系人界面
 *
 */
public class NewSelectNoticeContactAction extends JsAction {

    /**
     * Captured in excute so that onActivityResult, which runs later, uses the same setting.
     */
    private boolean mDisableEncrypt;

    public NewSelectNoticeContactAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    /**
     * Maps an icon key through the JSON map stored in AppPreferences. An empty icon gives null,
     * and an unknown key or a missing map returns the icon unchanged. For example, with map
     * {"a":"u"}, "a" gives "u" and "b" gives "b".
     */
    public static String getDefalutIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        JSONObject json = JSON.parseObject(AppPreferences.getDefaultIconUrl());
        if (json == null) {
            return icon;
        } else {
            if (json.containsKey(icon)) {
                return json.getString(icon);
            } else {
                return icon;
            }
        }
    }

    @Override
    public void excute() {
        SelectorConfig config = SelectorConfig.fromJson(jsMessage.params);
        mDisableEncrypt = config.isDisableEncrypt();
        // Set to false here and again at the start of onActivityResult.
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);
        // Must be set before saveAction so that JsActionManager routes the result here.
        requsetCode = 5;
        // With preselected ids, the user starts on the preview screen instead of an empty
        // selector.
        if (config.getSelectedIds().size() > 0) {
            NewSelectorPreViewActivity.start(mActivity, config.getSelectedIds(), null, null, requsetCode);

        } else {
            ContactSelectorOption option = ContactSelectorFactory.createContactSelectorWithIcons(config.isMultiSelect(), config.isShowMe(), config.getTitle(), config.getSelectedIds(), false);
            ContactSelectorFactory.startSelector(mActivity, option, requsetCode);
        }
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    /**
     * 对应原先人员选择逻辑
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);
        // For any other result code, no reply is sent.
        if (resultCode == Activity.RESULT_OK) {
            Intent result = ContactSelectionCache.getResultIntent();
            List<String> list = ContactSelectionCache.getResultIds();
            List<Integer> types = ContactSelectionCache.getResultTypes();
            // An empty selection still gives a success reply, with an empty data array.
            if (list == null || list.size() == 0) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                jsonObject.put("data", jsonArray);
                callJs(jsonObject);
            } else {
                //  群聊
                if (types.get(0) == 2) {
                    // Only the first result's type is checked. When it is a team, the team id is
                    // taken from the first entry and the rest of the selection is not used.
                    String teamId = list.get(0);
                    Team team = TeamDataCache.getInstance().getTeam(teamId);
                    List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(teamId);
                    // If the cached member list does not match the team's member count, a member
                    // fetch is started and the page gets FAILURE, so it has to ask again after the
                    // cache fills. For example, memberCount 10 with 8 cached members fails, while
                    // 10 and 10 goes on.
                    if (team.getMemberCount() != members.size()) {
                        TeamDataCache.getInstance().fetchMemberList(teamId);
                        callJs(getBaseJSON(JsonParseUtil.JsResponseType.FAILURE));
                        return;
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        for (TeamMember teamMember : members) {
                            // The current user and members without a cached contact are left out,
                            // so the array can be shorter than the team.
                            if (teamMember.getAccount().equals(AppCache.getAccount())) {
                                continue;
                            }
                            Contact contact = ContactsDataCache.getInstance().getContact(teamMember.getAccount());
                            if (contact == null) {
                                continue;
                            }
                            JSONObject infoJson = new JSONObject();
                            infoJson.put("openid", mDisableEncrypt ? contact.getGuid() : JssdkSecurity.encryptUid(contact.getGuid()));
                            infoJson.put("name", contact.getDisplayName());
                            infoJson.put("headImg", getDefalutIcon(contact.getIcon()));
                            jsonArray.add(infoJson);

                        }
                        JSONObject properties = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                        properties.put("data", jsonArray);
                        callJs(properties);
                    }
                    return;
                }

                // The guid and icon lists come from the result intent, while names come from the
                // cache. The loop indexes all three by i, so they must have the same length and
                // order.
                List<String> guids = result.getStringArrayListExtra("guids");
                List<String> names = ContactSelectionCache.getResultNames();
                List<String> icons = result.getStringArrayListExtra("icons");
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < guids.size(); i++) {
                    JSONObject infoJson = new JSONObject();
                    infoJson.put("openid", mDisableEncrypt ? guids.get(i) : JssdkSecurity.encryptUid(guids.get(i)));
                    infoJson.put("name", names.get(i));
                    infoJson.put("headImg", getDefalutIcon(icons.get(i)));
                    jsonArray.add(infoJson);
                }

                JSONObject properties = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                properties.put("data", jsonArray);
                callJs(properties);
            }
        }
    }

}
