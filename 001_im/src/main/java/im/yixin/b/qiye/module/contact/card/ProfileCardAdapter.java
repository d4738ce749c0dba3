/*
 * Builds the rows of a profile card list: each ViewEntry's view type picks a builder that inflates
 * a new row, fills it with the entry's title and value, and wires its clicks. Phone rows route
 * taps to dialing, SMS or copying through an action-sheet menu, or to the registered
 * ItemChildConsumer. The number they use is the entry's extValue when it is non-empty, else its
 * value. Most builders end in updateLine, which reads the next entry to pick the row's divider.
 * The contact given to setContact is read only by the SIP row, so it must be set before that row
 * is built.
 */
package im.yixin.b.qiye.module.contact.card;

import app.contact.ContactActions;
import app.dialog.ActionSheetDialog;
import app.log.LogHelper;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.service.nim.NimPluginHelper;

import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileCardAdapter extends BaseAdapter {
    /**
     * Rows in display order. The adapter keeps the caller's list, and updateLine looks one entry
     * ahead in it.
     */
    private List<ViewEntry> mLists;
    private Context context;
    /**
     * Optional receiver of taps on a phone row's call icon; when it is null, those taps do
     * nothing.
     */
    private ItemChildConsumer itemChildConsumer;

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * The profile owner. Only getSipPhoneView reads it, comparing its guid with the signed-in
     * account from NimPluginHelper.
     */
    private Contact contact;

    ProfileCardAdapter(List<ViewEntry> mLists, Context context) {
        this.mLists = mLists;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to lie between 0 and this count minus 1, so
        // an entry typed 10 or higher breaks row recycling.
        return 10; // view types 0..9, see getView
    }

    @Override
    public int getItemViewType(int position) {
        return mLists.get(position).getViewTpe();
    }

    @Override
    public boolean isEnabled(int position) {
        // 空行不可点击
        if (getItemViewType(position) == 5) {
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Types 3 and 4 produce the same key-value row, and types 1 and 8 both build the phone
        // row. Any type outside 0 to 9 throws.
        int type = getItemViewType(position);
        switch (type) {
            case 0: // 分割线
                return getSpliteView();
            case 1: // 电话
                return getNumberView(position, parent, false);
            case 2: // 邮箱
                return getEmailView(position, parent);
            case 3:
                return getKeyValueView(position, parent);
            case 4:
                return getKeyValueView(position, parent);
            case 5: // 空行
                return getEmptyView(position);
            case 6: // 部门
                return getDepartmentView(position, parent);
            case 7: // 签名
                return getSignView(position, parent);
            case 8:
                return getNumberView(position, parent, true);
            case 9: // sip 电话
                return getSipPhoneView(position, parent);
            default:
                throw new RuntimeException(AppCache.getString(R.string.auto_gen_stringid520));
        }
    }

    /**
     * 分割线
     */
    public View getSpliteView() {
        return View.inflate(context, R.layout.profile_card_splite, null);
    }

    /**
     * 空行
     */
    private View getEmptyView(int position) {
        ViewEntry viewEntry = mLists.get(position);
        View view = View.inflate(context, R.layout.profile_card_empty, null);
        TextView emptyView = (TextView) view.findViewById(R.id.empty_view);
        return view;
    }

    /**
     * 邮箱
     */
    private View getEmailView(int position, ViewGroup parent) {
        // Reuses the key-value row, so title padding, the 5-line limit and divider logic all
        // apply. It then adds a row click that copies the displayed value, not extValue, and
        // confirms with a toast.
        final View view = getKeyValueView(position, parent);
        final ViewEntry viewEntry = mLists.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyToClipboard(context, viewEntry.getValue());
                ToastUtil.showToast(context, context.getString(R.string.profile_card_copy_email));
            }
        });
        return view;
    }

    /**
     * 部门
     */
    private View getDepartmentView(int position, ViewGroup parent) {
        // The cast requires every type-6 entry to be a DepartmentViewEntry; any other class throws
        // ClassCastException here.
        final DepartmentViewEntry viewEntry = (DepartmentViewEntry) mLists.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.profile_card_department, parent, false);
        // An empty value leaves the title text that the layout already holds.
        if (!TextUtils.isEmpty(viewEntry.value)) {
            TextView titleView = (TextView) view.findViewById(R.id.item_title);
            titleView.setText(viewEntry.value);
        }
        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.depart_content);
        String depId = viewEntry.getDepId();
        List<Department> superDepartments = DepartmentDataCache.getInstance().getSuperDepartments(depId);

        // Walks the list from its last element to its first and adds an arrow after every name but
        // the one at index 0. With three departments the row reads index 2, arrow, index 1, arrow,
        // index 0.
        for (int i = superDepartments.size() - 1; i >= 0; i--) {
            Department department = superDepartments.get(i);
            TextView textView = new TextView(context);
            textView.setText(department.getName());
            linearLayout.addView(textView);
            if (i != 0) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.list_next);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10 dp gap on each side of the arrow, converted to pixels.
                params.rightMargin = ScreenUtil.dpToPx(10.0F);
                params.leftMargin = ScreenUtil.dpToPx(10.0F);
                linearLayout.addView(imageView, params);
            }
        }

        // Measuring with unspecified size lets the content report its full width. The post defers
        // the scroll until layout has given the view a real width.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Content width minus visible width brings the right end, the department at index
                // 0, into view. For example, 900 px of content in a 600 px view scrolls to 300.
                int right = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth();
                scrollView.scrollTo(right, 0);
            }
        });
        updateLine(view, position);
        return view;
    }

    /**
     * 签名
     */
    public View getSignView(int position, ViewGroup parent) {
        final ViewEntry viewEntry = mLists.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.profile_card_sign, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        TextView descView = (TextView) view.findViewById(R.id.item_desc);
        // The description gets a 5-line limit from ContactActions.ellipsizeLines, and its text
        // goes through LinkSpanUtils.linkify.
        ContactActions.ellipsizeLines(descView, 5);
        titleView.setText(viewEntry.getTitle());
        descView.setText(LinkSpanUtils.linkify(context, viewEntry.getValue()));
        updateLine(view,position);
        return view;
    }

    /**
     * 电话、拨打或者发短信
     */
    public View getNumberView(final int position, ViewGroup parent, boolean special) {
        final ViewEntry viewEntry = mLists.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.profile_card_phone, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        TextView descView = (TextView) view.findViewById(R.id.item_desc);
        ImageView msgView = (ImageView) view.findViewById(R.id.iv_msg);
        ImageView phoneView = (ImageView) view.findViewById(R.id.iv_phone);
        String value = viewEntry.getValue();
        // getTitle pads short labels to four characters so titles line up across rows.
        titleView.setText(getTitle(viewEntry.getTitle()));
        descView.setText(value);

        phoneView.setBackgroundResource(R.drawable.ic_call_phone);

        // The call icon does not dial by itself; it hands the entry and the tapped view to
        // itemChildConsumer.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemChildConsumer != null) {
                    itemChildConsumer.onClick(viewEntry, v);
                }
            }
        });

        msgView.setBackgroundResource(R.drawable.ic_send_msg);
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice as in the menu: extValue holds the real number and value is only the
                // displayed text.
                String extValue = viewEntry.getExtValue();
                String sendText;
                if (TextUtils.isEmpty(extValue)) {
                    sendText = viewEntry.getValue();
                } else {
                    sendText = extValue;
                }
                ContactActions.sendSms(context, sendText);

            }
        });
        // A tap anywhere else on the row opens the dial, SMS and copy menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneMenu(viewEntry);

            }
        });
        updateLine(view,position);
        return view;
    }

    /**
     * sip 电话号码 处理
     */
    public View getSipPhoneView(int position, ViewGroup parent) {
        ViewEntry viewEntry = mLists.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.profile_card_phone, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        TextView descView = (TextView) view.findViewById(R.id.item_desc);
        ImageView msgView = (ImageView) view.findViewById(R.id.iv_msg);
        ImageView callView = (ImageView) view.findViewById(R.id.iv_phone);
        String value = viewEntry.getValue();
        titleView.setText(getTitle(viewEntry.getTitle()));
        descView.setText(value);
        // Only the message icon remains, shown with the call drawable. No click listener is
        // attached to it in this method.
        callView.setVisibility(View.GONE);//sip 去掉打电话功能
        msgView.setBackgroundResource(R.drawable.ic_call_phone);
        updateLine(view,position);
        // On the signed-in user's own card the remaining icon is hidden too, leaving a text-only
        // row. A null contact keeps the icon shown.
        if (contact != null && TextUtils.equals(contact.getGuid(), NimPluginHelper.getAccount())) {
            msgView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 显示号码弹出菜单
     */
    private void showPhoneMenu(final ViewEntry viewEntry) {
        List<String> menuString = new ArrayList<String>();
        // The listener maps indexes 0, 1 and 2 to dial, SMS and copy, so these labels must keep
        // this order. Index 3, cancel, matches no case and does nothing in the listener.
        menuString.add(AppCache.getString(R.string.auto_gen_stringid256));
        menuString.add(AppCache.getString(R.string.auto_gen_stringid521));
        menuString.add(AppCache.getString(R.string.copy_has_blank));
        menuString.add(AppCache.getString(R.string.cancel));
        ActionSheetDialog.OnButtonClickListener listener = new ActionSheetDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int idx, String key) {
                String extValue = viewEntry.getExtValue();
                String numberToLink;
                if (TextUtils.isEmpty(extValue)) {
                    numberToLink = viewEntry.getValue();
                } else {
                    numberToLink = extValue;
                }
                switch (idx) {
                    case 0:
                        ContactActions.dialPhone(context, numberToLink);
                        break;
                    case 1:

                        ContactActions.sendSms(context, numberToLink);
                        break;
                    case 2:
                        // A clipboard failure is logged instead of thrown, and then no toast is
                        // shown.
                        try {
                            ClipboardHelper.copyToClipboard(context, numberToLink);
                            ToastUtil.showToast(context, AppCache.getString(R.string.copy_done));
                        } catch (Exception e) {
                            LogHelper.info("clipboard", "clipboard paste error:" + e.getMessage());
                        }

                        break;

                }
            }
        };
        ActionSheetDialog dlg = new ActionSheetDialog(context, menuString, listener);
        dlg.show();
    }

    public View getKeyValueView(int position, ViewGroup parent) {
        ViewEntry viewEntry = mLists.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.profile_card_key_value, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        TextView descView = (TextView) view.findViewById(R.id.item_desc);
        ContactActions.ellipsizeLines(descView, 5);
        titleView.setText(getTitle(viewEntry.getTitle()));
        descView.setText(viewEntry.getValue());
        updateLine(view, position);
        return view;
    }

    /**
     * The row layout must contain both full_line and margin_line. The last row shows the
     * full-width line and hides the inset one; every other row hides the full-width line.
     */
    private void updateLine(View view, int position) {
        View fullLine = view.findViewById(R.id.full_line);
        View marginLine = view.findViewById(R.id.margin_line);
        // position + 1 equal to the count marks the final row, so mLists.get(position + 1) is
        // reached only when a next entry exists.
        if (getCount() == position + 1) {
            fullLine.setVisibility(View.VISIBLE);
            marginLine.setVisibility(View.GONE);
        } else {
            fullLine.setVisibility(View.GONE);
            // 下一项是分割线时不显示缩进线
            if (mLists.get(position + 1).getViewTpe() == 0) {
                marginLine.setVisibility(View.GONE);
            } else {
                marginLine.setVisibility(View.VISIBLE);
            }
        }

    }

    @NonNull
    private String getTitle(String title) {
        // Pads with full-width spaces (U+3000) to four characters. One character gets three
        // spaces, two characters become first, space, second, space, and three characters get one
        // space. Four or more are left unchanged. A null title throws NullPointerException.
        if (title.length() == 1) {
            title += "　　　";
        } else if (title.length() == 2) {
            title = title.substring(0, 1) + "　" + title.substring(1, 2) + "　";
        } else if (title.length() == 3) {
            title += "　";
        }
        return title;
    }

    /**
     * Can be set or replaced at any time, since click handlers read the field when tapped, not
     * when the row is built.
     */
    public void setItemChildConsumer(ItemChildConsumer itemChildConsumer) {
        this.itemChildConsumer = itemChildConsumer;
    }
}
