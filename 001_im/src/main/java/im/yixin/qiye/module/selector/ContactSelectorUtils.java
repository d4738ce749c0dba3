/*
 * Static helpers for a contact selector screen. They expand selected groups into individual
 * contact items, build the confirm and permission dialogs, and hand the selection result back to
 * callers. The result travels through one shared static field: a soft reference to an Intent that
 * the send-confirm OK path stores, and that the getResult readers query by fixed keys, falling
 * back to empty lists. Group expansion walks the ContactTreeCache node tree recursively, looks
 * each leaf up in ContactsDataCache and drops it when any optional filter in SelectorOptions
 * matches. Friend and personal groups are instead mapped from FriendsCache and PersonalDataCache.
 */
package im.yixin.qiye.module.selector;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import personal.cache.PersonalDataCache;

import im.yixin.b.qiye.common.permision.PermisionActivity;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.qiye.R;

import app.contact2.PersonalContact;
import app.model.EnterpriseUser;
import app.contact.ui.FriendContact;
import app.dialog.CommonDialog;
import app.dialog.DialogHelper;
import app.ui.toast.DeviceUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 联系人选择器：工具类
 */
public class ContactSelectorUtils {

    /**
     * Soft reference to the last result Intent. The garbage collector can clear it under memory
     * pressure, so every reader below checks both the field and get() for null and returns an
     * empty result in either case. It is shared by all callers and replaced wholesale by each
     * setResultIntent call.
     */
    private static SoftReference<Intent> cachedResultIntent;

    /**
     * Returns true as soon as a non-group ContactItem has no selected mobile entries. Group items
     * and non-ContactItem entries are ignored, and an empty list gives false.
     */
    public static boolean hasItemWithoutSelectedMobile(List<BaseContactItem> contactItems) {
        boolean hasWithoutSlected = false;
        for (BaseContactItem item : contactItems) {
            if (!item.isGroup()) {
                if (item instanceof ContactItem) {
                    // The flag is overwritten for each ContactItem, but the break right after a
                    // true value keeps later items from resetting it.
                    hasWithoutSlected = ((ContactItem) item).getSelectedMobile().size() == 0;
                }
                if (hasWithoutSlected) {
                    break;
                }
            }
        }
        return hasWithoutSlected;
    }

    /**
     * Builds the dialog without showing it. Both buttons dismiss the dialog before calling the
     * callback, so the callback runs with the dialog already closed. An empty title or message
     * hides that area instead of showing blank text.
     */
    public static CommonDialog createConfirmDialog(Context context, CharSequence title, final CharSequence message, final int count, boolean isAllowCancel, DialogHelper.DialogCallback callback) {
        final CommonDialog alertDialog = new CommonDialog(context, R.layout.transfer_confirm_layout, im.yixin.qiye.skinres.R.style.dialog_default_style) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // With a count of 1 the plain message set through setMessage is kept and no count
                // text is added.
                if (count == 1) {
                    return;
                }
                // The combined text is the message followed by the others_1 string formatted with
                // count. Its full single-line pixel width is measured up front so it can be
                // compared with the laid-out view.
                final String other_message = message + AppCache.getString(R.string.others_1, count);
                final TextView messageText = (TextView) findViewById(R.id.easy_dialog_message_text_view);
                final TextView countTV = (TextView) findViewById(R.id.person_count);
                messageText.setText(other_message);
                final float messageWidth = messageText.getPaint().measureText(other_message);
                messageText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // If the view is no wider than the combined text (for example a 240px view
                        // against a 300px measured text), it would not fit on one line. The count
                        // then moves to its own person_count view and the message view shows only
                        // the message; otherwise the count stays inline and the extra view is
                        // hidden. This runs on every global layout pass.
                        if (messageText.getMeasuredWidth() <= messageWidth) {
                            String countString = AppCache.getString(R.string.others_1, count);
                            countTV.setText(countString);
                            countTV.setVisibility(View.VISIBLE);
                            messageText.setText(message);
                        } else {
                            countTV.setVisibility(View.GONE);
                            messageText.setText(other_message);
                        }
                    }
                });
            }
        };

        View.OnClickListener okClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callback.doOkAction();
            }
        };

        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callback.doCancelAction();
            }
        };

        if (TextUtils.isEmpty(title)) {
            alertDialog.setTitleVisible(false);
        } else {
            alertDialog.setTitle(title);
        }

        if (TextUtils.isEmpty(message)) {
            alertDialog.setMessageVisible(false);
        } else {
            alertDialog.setMessage(message);
        }
        alertDialog.addPositiveButton(context.getString(R.string.ok), okClick);
        alertDialog.addNegativeButton(context.getString(R.string.cancel), cancel);
        alertDialog.setCancelable(isAllowCancel);
        return alertDialog;
    }

    /**
     * Depth-first walk under parent that adds a ContactItem for each visible leaf node into
     * outputs. The set merges repeats according to BaseContactItem equality. The same set is
     * carried through the recursion and across calls, so the size limit counts everything gathered
     * so far.
     */
    private static void collectContactItems(Node parent, HashSet<BaseContactItem> outputs, SelectorOptions options) {
        List<Node> subNodes = parent.getChildNodes();
        if (subNodes == null) {
            return;
        }
        for (int i = 0; i < subNodes.size(); ++i) {
            // The walk stops only once the set holds more than maxSelectNum, so with maxSelectNum
            // 3 it ends after a fourth item is in. A recursive call does not make its caller
            // return at once; the caller notices on its next iteration.
            if (outputs.size() > options.maxSelectNum) {
                return;
            }
            Node node = subNodes.get(i);

            // Type 1 nodes are descended into only while currently visible; every other node is
            // looked up as a contact.
            if (node.getType() == 1) {
                if (node.getCurrentVisible() != 0) {
                    collectContactItems(node, outputs, options);
                }
            } else {
                // A leaf is skipped only when both its parent and the leaf itself report
                // visibility 0.
                if (parent.getVisible() == 0 && node.getCurrentVisible() == 0) {
                    continue;
                }
                Contact contact;
                // Type 2 nodes are read from the active contact cache, and other leaf types from
                // the not-active lookup.
                if (node.getType() == 2) {
                    contact = ContactsDataCache.getInstance().getContact(node.getId());
                } else {
                    contact = ContactsDataCache.getInstance().getNotActiveContact(node.getId());
                }
                if (options.considerSecurityLevel && !ContactsDataCache.getInstance().securityCreateTeamIsVisible(contact)) {
                    continue;
                }
                if (contact == null) {
                    continue;
                }
                ContactsContact temp;
                // Options type 65543 wraps the contact as DepartNumberContactsContact; every other
                // type uses a plain ContactsContact.
                if (options.type == 65543) {
                    temp = new DepartNumberContactsContact(contact);
                } else {
                    temp = new ContactsContact(contact);
                }

                ContactItem item = new ContactItem(temp, 1);

                // An item is excluded if any of the three optional filters returns true; null
                // filters are skipped.
                if (options.itemFilter != null && options.itemFilter.filter(item)) {
                    continue;
                }

                if (options.itemSelectedDisabledFilter != null && options.itemSelectedDisabledFilter.filter(item)) {
                    continue;
                }

                if (options.itemNotSelectDisableFilter != null && options.itemNotSelectDisableFilter.filter(item)) {
                    continue;
                }

                outputs.add(item);
            }
        }
    }

    /**
     * Same walk, limit and filters as collectContactItems, but it collects the wrapped
     * ContactsContact values into a list. Nothing is merged, so a contact reached twice is added
     * twice.
     */
    private static void collectContacts(Node parent, List<ContactsContact> outputs, SelectorOptions options) {
        List<Node> subNodes = parent.getChildNodes();
        if (subNodes == null) {
            return;
        }
        for (int i = 0; i < subNodes.size(); ++i) {
            if (outputs.size() > options.maxSelectNum) {
                return;
            }
            Node node = subNodes.get(i);

            if (node.getType() == 1) {
                if (node.getCurrentVisible() != 0) {
                    collectContacts(node, outputs, options);
                }
            } else {
                if (parent.getVisible() == 0 && node.getCurrentVisible() == 0) {
                    continue;
                }
                Contact contact;
                if (node.getType() == 2) {
                    contact = ContactsDataCache.getInstance().getContact(node.getId());
                } else {
                    contact = ContactsDataCache.getInstance().getNotActiveContact(node.getId());
                }
                if (options.considerSecurityLevel && !ContactsDataCache.getInstance().securityCreateTeamIsVisible(contact)) {
                    continue;
                }
                if (contact == null) {
                    continue;
                }

                ContactsContact temp;
                if (options.type == 65543) {
                    temp = new DepartNumberContactsContact(contact);
                } else {
                    temp = new ContactsContact(contact);
                }

                ContactItem item = new ContactItem(temp, 1);

                if (options.itemFilter != null && options.itemFilter.filter(item)) {
                    continue;
                }

                if (options.itemSelectedDisabledFilter != null && options.itemSelectedDisabledFilter.filter(item)) {
                    continue;
                }

                if (options.itemNotSelectDisableFilter != null && options.itemNotSelectDisableFilter.filter(item)) {
                    continue;
                }

                // The ContactItem was built only so the filters could run; the list receives the
                // wrapped contact.
                outputs.add(temp);
            }
        }
    }

    /**
     * Each entry is cast to DepartmentContact without a check, so every entry must be one.
     * Departments whose tree node is missing or not currently visible are skipped. One shared list
     * goes to every walk, so maxSelectNum applies to the total across all departments.
     */
    public static List<ContactsContact> collectDepartmentContacts(List<IContact> contacts, SelectorOptions options) {
        ArrayList<ContactsContact> collectContacts = new ArrayList<>();
        for (int i = 0; i < contacts.size(); ++i) {
            DepartmentContact contact = (DepartmentContact) contacts.get(i);
            Node node = ContactTreeCache.getInstance().getNode(contact.getContactId());
            if (node == null || node.getCurrentVisible() == 0) {
                continue;
            }
            collectContacts(node, collectContacts, options);
        }
        return collectContacts;
    }

    /**
     * Returns a fresh empty Intent when nothing is stored or the reference was cleared, so callers
     * never get null.
     */
    public static Intent getResultIntent() {
        if (cachedResultIntent == null || cachedResultIntent.get() == null) {
            return new Intent();
        }
        return cachedResultIntent.get();
    }

    /**
     * Reads a string list extra by key. A missing cache, a cleared reference or an absent extra
     * all yield an empty list rather than null.
     */
    public static ArrayList<String> getStringArrayListResult(String key) {
        if (cachedResultIntent == null) {
            return new ArrayList<>();
        }
        Intent intent = cachedResultIntent.get();
        if (intent == null) {
            return new ArrayList<>();
        }
        ArrayList<String> ids = intent.getStringArrayListExtra(key);
        if (ids == null) {
            return new ArrayList<>();
        }
        return ids;
    }

    public static ArrayList<String> getResultIds() {
        return getStringArrayListResult("RESULT_DATA_ID");
    }

    /**
     * Unchecked cast: the extra under key must have been stored as an ArrayList of items, or the
     * cast throws.
     */
    public static List<BaseContactItem> getSerializableItems(String key) {
        if (cachedResultIntent == null) {
            return new ArrayList<>();
        }
        Intent intent = cachedResultIntent.get();
        if (intent == null) {
            return new ArrayList<>();
        }
        ArrayList<BaseContactItem> items = (ArrayList<BaseContactItem>) intent.getSerializableExtra(key);
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public static ArrayList<String> getResultNames() {
        return getStringArrayListResult("RESULT_DATA_NAME");
    }

    /**
     * Same fallback pattern as getStringArrayListResult, applied to the RESULT_DATA_TYPE integer
     * list.
     */
    public static ArrayList<Integer> getResultTypes() {
        if (cachedResultIntent == null) {
            return new ArrayList<>();
        }
        Intent intent = cachedResultIntent.get();
        if (intent == null) {
            return new ArrayList<>();
        }
        ArrayList<Integer> types = intent.getIntegerArrayListExtra("RESULT_DATA_TYPE");
        if (types == null) {
            return new ArrayList<>();
        }
        return types;
    }

    /**
     * Fills items in place from the group's tree node and returns a list copy of the whole set,
     * including anything it held before this call. A missing or invisible node leaves items
     * untouched and yields an empty list.
     */
    private static List<BaseContactItem> collectNodeItems(HashSet<BaseContactItem> items, BaseContactItem group, final SelectorOptions options) {
        Node node = ContactTreeCache.getInstance().getNode(group.getId());
        if (node == null || node.getCurrentVisible() == 0)
            return new ArrayList<>();

        collectContactItems(node, items, options);

        return new ArrayList<>(items);
    }

    /**
     * Preselects inner entries of a freshly built item only when options is a
     * ContactSelectorOption whose selectDetail() is true. Otherwise the item keeps whatever
     * selection it was built with.
     */
    private static void applyDefaultSelection(ContactItem item, final SelectorOptions options, List<ContactItemInner> inners) {
        if (!(options instanceof ContactSelectorOption)) {
            return;
        }

        ContactSelectorOption contactSelectorOption = (ContactSelectorOption) options;

        if (!contactSelectorOption.selectDetail()) {
            return;
        }

        // With isDefaultSelectAll every inner entry is added to the item's selected mobiles;
        // otherwise CollectionUtils.addFirstItem decides what is added from the same list.
        if (contactSelectorOption.contactDetailOption.isDefaultSelectAll) {
            item.getSelectedMobile().addAll(inners);
        } else {
            CollectionUtils.addFirstItem(item.getSelectedMobile(), inners);
        }
    }

    /**
     * Maps each friend in the group named by the action's id to a ContactItem of type 11, with
     * default selection applied.
     */
    private static List<BaseContactItem> loadFriendItems(BaseContactItem action, final SelectorOptions options) {
        return CollectionUtils.mapToList(FriendsCache.INSTANCE.getFriendsInGroup(action.getId()), new Function<EnterpriseUser, BaseContactItem>() {
            @Override
            public BaseContactItem apply(EnterpriseUser user) {

                FriendContact contact = new FriendContact(user);

                ContactItem item = new ContactItem(contact, 11);

                // 详情中未选择/全选
                applyDefaultSelection(item, options, contact.getInnerContactInfo());

                return item;
            }
        });
    }

    /**
     * Maps each personal contact in the group tree under the item's id to a ContactItem of type
     * 12. Each one is wrapped in the app.contact2 PersonalContact before default selection is
     * applied.
     */
    private static List<BaseContactItem> loadPersonalItems(BaseContactItem item, final SelectorOptions options) {
        return CollectionUtils.mapToList(PersonalDataCache.INSTANCE.getContactsInGroupTree(item.getId()), new Function<im.yixin.b.qiye.module.personal.entity.PersonalContact, BaseContactItem>() {
            @Override
            public BaseContactItem apply(im.yixin.b.qiye.module.personal.entity.PersonalContact input) {
                PersonalContact contact = new PersonalContact(input);

                ContactItem item = new ContactItem(contact, 12);

                // 详情中未选择/全选
                applyDefaultSelection(item, options, contact.getInnerContactInfo());

                return item;
            }
        });
    }

    /**
     * 展开选中Item组
     */
    public static List<BaseContactItem> expandSelectedItems(List<BaseContactItem> selectedItems, SelectorOptions options) {
        // A set, so contacts that appear in several selected groups are merged. The returned list
        // therefore follows set iteration order, not the order of selectedItems.
        HashSet<BaseContactItem> result = new HashSet<>();

        for (int i = 0; i < selectedItems.size(); ++i) {
            BaseContactItem item = selectedItems.get(i);

            // Non-group items are skipped and not included.
            if (!item.isGroup()) {
                continue;
            }

            // Item types 7 and 17 are expanded from the contact tree, 13 from personal data and 15
            // from friends; group items of any other type add nothing. The tree branch fills
            // result in place, so its return value is not needed.
            if (item.getItemType() == 7 || item.getItemType() == 17) {
                collectNodeItems(result, item, options);

            } else if (item.getItemType() == 13) {
                result.addAll(loadPersonalItems(item, options));
            } else if (item.getItemType() == 15) {
                result.addAll(loadFriendItems(item, options));
            }
        }

        return new ArrayList<>(result);
    }

    /**
     * Phones stored under RESULT_DATA_PHONE must be an ArrayList of PhoneContact; absent data
     * gives an empty list.
     */
    public static ArrayList<PhoneContact> getResultPhones() {
        if (cachedResultIntent == null) {
            return new ArrayList<>();
        }
        Intent intent = cachedResultIntent.get();
        if (intent == null) {
            return new ArrayList<>();
        }
        ArrayList<PhoneContact> phones = (ArrayList<PhoneContact>) intent.getSerializableExtra("RESULT_DATA_PHONE");
        if (phones == null) {
            return new ArrayList<>();
        }
        return phones;
    }

    /**
     * Items stored under RESULT_DATA_ITEMS must be an ArrayList, or the unchecked cast throws;
     * absent data gives an empty list.
     */
    public static List<BaseContactItem> getResultItems() {
        if (cachedResultIntent == null) {
            return new ArrayList<>();
        }
        Intent intent = cachedResultIntent.get();
        if (intent == null) {
            return new ArrayList<>();
        }
        ArrayList<BaseContactItem> items = (ArrayList<BaseContactItem>) intent.getSerializableExtra("RESULT_DATA_ITEMS");
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    /**
     * True only when DeviceUtil.isSdkAtLeast(M) holds and READ_CONTACTS is not granted, and also
     * either its status is something other than PERMISSION_DENIED or the system says a rationale
     * should be shown.
     */
    public static boolean hasContactPermission(Activity activity) {
        return DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_DENIED || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS));
    }

    /**
     * Replaces the shared reference. Passing null stores a reference whose get() is null, which
     * every reader treats as no result.
     */
    public static void setResultIntent(Intent intent) {
        cachedResultIntent = new SoftReference<>(intent);
    }

    /**
     * When AppCache reports the forbidden state, only an informational one-button dialog is shown,
     * and its button has no action of its own. The send confirm is never offered in that case.
     */
    public static void showSendConfirmDialog(final Activity activity, String name, int contactSize, final Intent intent) {
        if (AppCache.isNimForbiden()) {
            DialogHelper.createOneButtonDialog(activity, activity.getString(R.string.login_kickout_title), activity
                    .getString(R.string.login_kickout_disable_new), activity.getString(R.string.login_kickout_ok), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
            return;
        }

        // On OK the real payload goes into the static cache, while the activity result carries an
        // empty Intent. The caller must therefore read the selection through the getters here, not
        // from onActivityResult data. Cancel does nothing beyond the dismiss done in
        // createConfirmDialog.
        CommonDialog dialog = createConfirmDialog(activity, AppCache.getString(R.string.confirm_send_to), name, contactSize, true, new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
                ContactSelectorUtils.setResultIntent(intent);
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }

            @Override
            public void doCancelAction() {

            }
        });
        dialog.show();
    }

    /**
     * The dialog is not cancelable, so the user must pick one of its two buttons. The open button
     * launches PermisionActivity for READ_CONTACTS and then dismisses; the other button only
     * dismisses.
     */
    public static void showContactPermissionDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.request_read_contact_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_no_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermisionActivity.launch(activity, Manifest.permission.READ_CONTACTS, 107);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
