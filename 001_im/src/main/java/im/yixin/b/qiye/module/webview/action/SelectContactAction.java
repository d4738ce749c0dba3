/*
 * Opens the contact selector the page configures and, after a confirmed pick, hands the result to
 * the base class. excute parses a SelectorConfig, records mDisableEncrypt and mContainDepId, and
 * may switch on the visible-permission override in ContactTreeCache. It then builds the option
 * with opSelecteOption, starts the selector with request code 9 and saves itself with
 * JsActionManager. onActivityResult switches the override back off before looking at the result.
 * The option's data handler turns the picked contacts into guid, icon and, if asked, email lists
 * on the result intent.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.module.selector.ContactSelectorDataHandler;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.SelectorConfig;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * JS调用选人组件（可指定Title，设置多选单选，显示UI，
 * 后台需要的参数通过字段扩展）
 */
public class SelectContactAction extends SelectContactBaseAction {

    /**
     * hasEmails decides whether the selector also collects e-mail addresses into the result.
     */
    public SelectContactAction(JSMessage jsMessage, YXWebViewFragment fragment, boolean hasEmails) {
        super(jsMessage, fragment);
        this.mHasEmail = hasEmails;
    }

    @Override
    public void excute() {
        SelectorConfig selectorConfig = SelectorConfig.fromJson(jsMessage.params);

        mDisableEncrypt = selectorConfig.isDisableEncrypt();
        // resType 1 sets both mContainDepId and the option's isContainDepartmentId below; any
        // other value leaves both false.
        mContainDepId = selectorConfig.resType == 1;

        //——————————————————————————————————————————
        //处理title
        String title = selectorConfig.getTitle();
        if (TextUtils.isEmpty(title)) {
            // An empty or missing title falls back to a string resource.
            title = AppCache.getString(R.string.nim_avchat_select_member);
        }

        //忽略可见权限
        if (selectorConfig.isIgnorePermission()) {
            // This override is global and stays on until onActivityResult resets it.
            ContactTreeCache.getInstance().ignoreVisiblePermission(true);
        }

        ContactSelectorOption selectorOption = opSelecteOption(
                selectorConfig.getExceedHint(),//超出人数提示
                selectorConfig.isMultiSelect(),//多选单选
                title,//title
                selectorConfig.getMaxPersion(),//最大限制数
                selectorConfig.getSelectedIds(),//已选中id
                mHasEmail,//是否需要返回email
                selectorConfig.isShowMe(),//是否显示自己
                selectorConfig.resType == 1);//单位树＼工号树

        requsetCode = 9;

        ContactSelectorFactory.startSelector(mActivity, selectorOption, 9);
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reset runs before the result code is checked, so it applies to confirms and cancels
        // alike.
        ContactTreeCache.getInstance().ignoreVisiblePermission(false);

        //只处理确认选择的结果
        switch (resultCode) {
            case Activity.RESULT_OK:
                handleDefaultResult();
                break;
            case Activity.RESULT_CANCELED:
                //联系人选择器：点击取消
                //目前不做操作
                break;
        }
    }



    /**
     * 联系人选择器配置
     *
     * @param exceedHint     超出最大数量提示
     * @param multi          单选 多选
     * @param title          title
     * @param maxSelectNum   最大限制数字
     * @param selected       已选成员
     * @param hasEmail       是否需要邮箱
     * @param includeSelf    显示自己
     * @param isContainBuVid 单位树＼工号树
     * @return 选择器配置
     */
    public static ContactSelectorOption opSelecteOption(String exceedHint, boolean multi, String title, int maxSelectNum, ArrayList<BaseContactItem> selected, boolean hasEmail, boolean includeSelf, boolean isContainBuVid) {
        ContactSelectorOption option = new ContactSelectorOption(128);
        // includeSelf false both hides and disables the own account; true leaves it shown and
        // selectable.
        option.setFilterSelf(!includeSelf);//过滤自己
        option.setDisableSelf(!includeSelf);//自己禁用
        option.title = title;
        option.maxSelectedTip = exceedHint;
        option.showABC = false;
        option.multi = multi;
        // -1 from the page becomes a cap of 2000; any other value, including 0, is used as given.
        option.maxSelectNum = maxSelectNum == -1 ? 2000 : maxSelectNum;
        option.type = 65540;
        option.emptyText = AppCache.getString(R.string.auto_gen_stringid251);
        option.alreadySelectedItems = selected;
        option.isContainDepartmentId = isContainBuVid;

        option.selectorDatasHandler = new ContactSelectorDataHandler() {
            private static final long serialVersionUID = -2688737846171705300L;

            @Override
            public void handler(Intent intent, List<IContact> data) {
                // emails stays null unless hasEmail is set, which is why the later checks test
                // both.
                ArrayList<String> emails = null;
                if (hasEmail) {
                    emails = new ArrayList<String>();
                }
                ArrayList<String> icon = new ArrayList<String>();
                ArrayList<String> guid = new ArrayList<String>();
                for (IContact c : data) {
                    // Entries of contact types 7 and 17 are skipped before the cast, so they add
                    // nothing to any list.
                    if (c.getContactType() == 7) {
                        continue;
                    }
                    if (c.getContactType() == 17) {
                        continue;
                    }
                    ContactsContact contact = (ContactsContact) c;
                    if (hasEmail && emails != null) {
                        emails.add(contact.getContact().getEmail());
                    }
                    // The lists are filled in the same pass, so index i of guids, icons and emails
                    // refers to the same contact.
                    icon.add(getDefalutIcon(contact.getContact().getIcon()));
                    guid.add(contact.getContact().getGuid());
                }
                if (hasEmail && emails != null) {
                    intent.putStringArrayListExtra("emails", emails);
                }
                // guids and icons are always put, even when empty; emails is put only when
                // requested.
                intent.putStringArrayListExtra("guids", guid);
                intent.putStringArrayListExtra("icons", icon);
            }
        };
        return option;
    }

}
