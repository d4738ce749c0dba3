/*
 * Runs a JS-bridge request that picks notice recipients: either colleagues and departments, or one
 * group whose members are expanded into a user list. excute opens a preview screen when the page
 * sends pre-selected ids, and the plain selector otherwise. onActivityResult answers with an empty
 * list, with the group's members, or falls back to the base class reply. A group reply appends to
 * mSelectedAccounts and reuses mSelectedDeps from earlier base-class conversions on the same
 * instance.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.NewSelectorPreViewActivity;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.SelectorConfig;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.util.List;

public class SelectINoticeContactAction extends SelectContactBaseAction {

    public SelectINoticeContactAction(JSMessage message, YXWebViewFragment fragment) {
        super(message, fragment);
    }

    @Override
    public void excute() {
        SelectorConfig config = SelectorConfig.fromJson(jsMessage.params);
        mDisableEncrypt = config.isDisableEncrypt();
        mContainDepId = config.resType == 1;
        // Unlike the other actions, this one never lifts the visibility permission; it always
        // forces the check back on.
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);

        ContactSelectorOption searchOption = ContactSelectorFactory.createContactSelectorWithIcons(true,
                false,
                AppCache.getString(R.string.auto_gen_stringid243),
                config.getSelectedIds(),mContainDepId);
        requsetCode = 5;
        // When ids are pre-selected, the preview screen is opened with the accounts and department
        // ids split apart, instead of the selector.
        if (config.getSelectedIds().size() > 0) {
            NewSelectorPreViewActivity.start(mActivity, config.getSelectAccounts(), config.getSelectDeptIds(), searchOption, requsetCode);
        } else {
            ContactSelectorFactory.startSelector(mActivity, searchOption,requsetCode);
        }
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);
        if (resultCode == Activity.RESULT_OK) {
            List<String> ids = ContactSelectorUtils.getResultIds();
            List<Integer> types = ContactSelectorUtils.getResultTypes();
            // No selection still gives a success reply with an empty data array.
            if (ids == null || ids.size() == 0) {
                JSONArray array = new JSONArray();
                JSONObject json = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                json.put("data", array);
                callJs(json);
            } else if (types.get(0) == 2) {
                // 选中的是群
                String teamId = ids.get(0);
                Team team = TeamDataCache.getInstance().getTeam(teamId);
                List<TeamMember> temMemberList = TeamDataCache.getInstance().getNormalMembers(teamId);
                // If the cached member list does not match the group's member count, a refresh is
                // requested and the page gets a failure reply instead of a partial list.
                if (team.getMemberCount() != temMemberList.size()) {
                    TeamDataCache.getInstance().fetchMemberList(teamId);
                    JSONObject json = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                    callJs(json);
                } else {
                    JSONArray array = new JSONArray();
                    for (TeamMember member : temMemberList) {
                        // Skips the current user, and members with no cached contact are left out.
                        if (!member.getAccount().equals(AppCache.getAccount())) {
                            Contact contact = ContactsDataCache.getInstance().getContact(member.getAccount());
                            if (contact != null) {
                                JSONObject obj = new JSONObject();
                                String openId = mDisableEncrypt ? contact.getGuid() : JssdkSecurity.encryptUid(contact.getGuid());
                                // mSelctedSet is not cleared here, so members written by an
                                // earlier conversion on this instance are skipped as well.
                                if (!mSelctedSet.contains(new ContactItem(new ContactsContact(contact)))) {
                                    obj.put("openid", openId);
                                    mSelctedSet.add(new ContactItem(new ContactsContact(contact)));
                                    obj.put("name", contact.getDisplayName());
                                    obj.put("headImg", getDefalutIcon(contact.getIcon()));
                                    array.add(obj);
                                }
                            }
                        }
                    }
                    JSONObject json = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                    if (!mContainDepId) {
                        if (mSelectedAccounts == null) {
                            mSelectedAccounts = new JSONArray();
                        }
                        // The members are appended to any users kept from earlier, so the reply
                        // holds both.
                        mSelectedAccounts.addAll(array);
                        json.put("data", mSelectedAccounts);
                    } else {
                        if (mSelectedAccounts == null) {
                            mSelectedAccounts = new JSONArray();
                        }
                        mSelectedAccounts.addAll(array);
                        JSONObject jsonTmp = new JSONObject();
                        jsonTmp.put("users", mSelectedAccounts);
                        // mSelectedDeps may still be null if no department conversion has run.
                        jsonTmp.put("depts", mSelectedDeps);
                        json.put("data", jsonTmp);
                    }
                    callJs(json);
                }
            } else {
                // Any other selection goes through the base class, which returns users and, when
                // resType is 1, departments.
                handleDefaultResult();
            }
        }
    }
}
