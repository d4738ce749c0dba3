/*
 * Defines the fixed function entries shown at the top of contact and selector lists, plus the view
 * holders that draw them. Each FUNC_ constant is one shared instance, and the holders choose a
 * label and icon by comparing the item with these instances using ==, so a new entry needs both a
 * constant and a branch in refresh. The static provide methods decide, per screen, which entries
 * appear and in what order. A holder's inflate caches its child views, and refresh then reads
 * those cached views. The remaining holders draw placeholder rows for empty sections and spacing.
 */
package im.yixin.b.qiye.module.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.LabelEmptyItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.SpaceIteam;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import im.yixin.qiye.module.selector.SelectableGroup;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import contact.ContactSelector;

import app.preferences.AppPreferences;

/**
 * 文件描述：功能首选项
 */
public final class FuncItem extends BaseContactItem {
  // 功能选项类型
  public static final FuncItem FUNC_TEAMS = new FuncItem();
  /**
   * All constants are built the same way and carry no data, so only their identity tells them
   * apart. A freshly created FuncItem would match no branch in refresh.
   */
  public static final FuncItem FUNC_NEW_CHAT = new FuncItem();
  public static final FuncItem FUNC_SELECT_TEAM = new FuncItem();
  public static final FuncItem FUNC_SELECT_FRIEND = new FuncItem();
  public static final FuncItem FUNC_TEAM_LIST = new FuncItem();
  public static final FuncItem FUNC_BIZ = new FuncItem();
  public static final FuncItem FUNC_APP_AIDE = new FuncItem();
  public static final FuncItem FUNC_ADD_RECEIVER = new FuncItem();
  public static final FuncItem FUNC_NOTICE_TEAM = new FuncItem();
  public static final FuncItem FUNC_AT = new FuncItem();
  public static final FuncItem FUNC_FILE_AIDE = new FuncItem();
  public static final FuncItem FUNC_PERSONAL_CONTACT = new FuncItem();
  public static final FuncItem FUNC_PHONE_CONTACT = new FuncItem();
  public static final FuncItem FUNC_CONTACTS = new FuncItem();
  public static final FuncItem FUNC_EXTERNAL_CONTACT = new FuncItem();
  public static final FuncItem FUNC_INPUT_MOBILE = new FuncItem();
  public static final FuncItem FUNC_MY_FRIENDS = new FuncItem();

  /**
   * Every FuncItem reports type 0 whichever constant it is; the holder decides what the row shows,
   * not this value.
   */
  @Override
  public int getItemType() {
    return 0;
  }

  // 功能选项分组
  public static List<BaseContactItem> providerDefaultFunc() {
    // Default set: company directory first, then friends.
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_CONTACTS);//企业通讯录
    list.add(FUNC_MY_FRIENDS);
    return list;
  }

  /**
   * For special company types the company directory and the spacer row after it are left out, so
   * the list starts at personal contacts. Otherwise the order is directory, spacer, personal,
   * phone, friends, teams.
   */
  public static List<BaseContactItem> provideContactFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    if (!AppPreferences.isSpecialCompanyType()) {
      list.add(FUNC_CONTACTS);
      list.add(new SpaceIteam()); // add line space
    }
    list.add(FUNC_PERSONAL_CONTACT);
    list.add(FUNC_PHONE_CONTACT);
    list.add(FUNC_MY_FRIENDS);

    list.add(FUNC_TEAMS);
    return list;
  }

  /**
   * Meeting invites offer only the company directory and teams.
   */
  public static List<BaseContactItem> provideSelectorForNimMeetingInviteFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_CONTACTS);
    list.add(FUNC_TEAMS);
    return list;
  }

  /**
   * refresh draws both of these entries without the right arrow.
   */
  public static List<BaseContactItem> provideNewChatFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_NEW_CHAT);
    list.add(FUNC_FILE_AIDE);
    return list;
  }

  public static List<BaseContactItem> providerTaskFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_SELECT_TEAM);
    return list;
  }

  /**
   * Phone meetings offer personal contacts and team selection.
   */
  public static List<BaseContactItem> providerPhoneMeetingFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_PERSONAL_CONTACT);
    list.add(FUNC_SELECT_TEAM);
    return list;
  }

  public static List<BaseContactItem> provideATFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_AT);
    return list;
  }

  public static List<BaseContactItem> provideSelectTeamFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_SELECT_TEAM);
    return list;
  }

  /**
   * FUNC_NOTICE_TEAM shows the same label as FUNC_SELECT_TEAM but with the new-group icon.
   */
  public static List<BaseContactItem> provideNoticeTeamFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_NOTICE_TEAM);
    return list;
  }

  public static List<BaseContactItem> provideTeamListTeamFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_TEAM_LIST);
    return list;
  }

  /**
   * Directory only, whereas provideSelectorContactsFunc also adds friends.
   */
  public static List<BaseContactItem> provideOldSelectorContactsFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_CONTACTS);
    return list;
  }

  public static List<BaseContactItem> provideSelectorContactsFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_CONTACTS);
    list.add(FUNC_MY_FRIENDS);
    return list;
  }

  /**
   * Pairs the directory with entering a mobile number by hand.
   */
  public static List<BaseContactItem> provideSelectorContactFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_CONTACTS);
    list.add(FUNC_INPUT_MOBILE);
    return list;
  }

  /**
   * Forwarding to a new chat can pick from the directory, a team or a single friend.
   */
  public static List<BaseContactItem> provideTransferNewChatFunc() {
    List<BaseContactItem> list = new ArrayList<>();
    list.add(FUNC_CONTACTS);
    list.add(FUNC_SELECT_TEAM);
    list.add(FUNC_SELECT_FRIEND);
    return list;
  }

  // ViewHolder
  public static final class FuncViewHolder extends BaseContactViewHolder<FuncItem> {
    /**
     * These fields hold the child views found in inflate, and refresh assumes inflate has already
     * run on this holder.
     */
    private ImageView image;
    private TextView funcName;
    protected View arrowRight;
    protected View imageNew;
    protected View fullDivider;
    protected View marginDivider;

    @Override
    public View inflate(LayoutInflater inflater) {
      View view = inflater.inflate(R.layout.func_contacts_item, null);
      view.setBackgroundResource(R.drawable.list_item_selecter);
      image =  view.findViewById(R.id.img_head);
      funcName =  view.findViewById(R.id.tv_func_name);
      arrowRight = view.findViewById(R.id.arrow_right);
      imageNew = view.findViewById(R.id.imageNew);
      fullDivider = view.findViewById(R.id.full_divider);
      marginDivider = view.findViewById(R.id.margin_divider);
      return view;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, FuncItem item) {
      // The badge is hidden and the arrow shown at the start of each bind, and only the branches
      // below change them, so a reused row does not keep the previous item's state.
      imageNew.setVisibility(View.GONE);

      showArrow(true);
      // Matched by reference against the constants. An item that matches no branch leaves the text
      // and icon as they were.
      if (item == FuncItem.FUNC_TEAMS) {
        funcName.setText(R.string.func_team);
        image.setBackgroundResource(R.drawable.team_ic_group);
      } else if (item == FuncItem.FUNC_NEW_CHAT) {
        funcName.setText(R.string.func_new_chat);
        image.setBackgroundResource(im.yixin.qiye.skinres.R.drawable.icon_new_group);
      } else if (item == FuncItem.FUNC_SELECT_TEAM) {
        funcName.setText(R.string.func_select_team);
        image.setBackgroundResource(R.drawable.contact_func_team_icon);
      } else if (item == FuncItem.FUNC_TEAM_LIST) {
        funcName.setText(R.string.func_new_team);
        image.setBackgroundResource(im.yixin.qiye.skinres.R.drawable.icon_new_group);
      } else if (item == FuncItem.FUNC_BIZ) {
        funcName.setText(R.string.func_biz);
        image.setBackgroundResource(R.drawable.icon_biz);
        // The new badge shows only while preferences report that business contacts has not been
        // entered.
        if (!AppPreferences.hasEnterBizContact()) {
          imageNew.setVisibility(View.VISIBLE);
        }
      } else if (item == FuncItem.FUNC_APP_AIDE) {
        funcName.setText(R.string.app_aide);
        // The arrow is hidden for this entry and for the file assistant.
        showArrow(false);
        image.setBackgroundResource(R.drawable.app_aide_avator);
      } else if (item == FuncItem.FUNC_ADD_RECEIVER) {
        funcName.setText(R.string.func_add_receiver);
        image.setBackgroundResource(R.drawable.icon_add_contact);
      } else if (item == FuncItem.FUNC_NOTICE_TEAM) {
        funcName.setText(R.string.func_select_team);
        image.setBackgroundResource(im.yixin.qiye.skinres.R.drawable.icon_new_group);
      } else if (item == FuncItem.FUNC_AT) {
        funcName.setText(R.string.func_at);
        image.setBackgroundResource(R.drawable.at_all);
      } else if (item == FuncItem.FUNC_FILE_AIDE) {
        funcName.setText(R.string.func_file_add);
        showArrow(false);
        image.setBackgroundResource(im.yixin.qiye.skinres.R.drawable.file_assist_head);
      } else if (item == FuncItem.FUNC_PERSONAL_CONTACT) {
        // FUNC_PERSONAL_CONTACT uses the func_phone_contact string, while FUNC_PHONE_CONTACT below
        // uses a different string and icon.
        funcName.setText(R.string.func_phone_contact);
        image.setBackgroundResource(R.drawable.ic_personal_contact);
      }else if (item == FuncItem.FUNC_CONTACTS) {
        funcName.setText(R.string.func_contacts);
        image.setBackgroundResource(R.drawable.ic_company_address_book);
      } else if (item == FuncItem.FUNC_EXTERNAL_CONTACT) {
        funcName.setText(R.string.func_external_contacts);
        image.setBackgroundResource(R.drawable.ic_external_contacts);
      } else if (item == FuncItem.FUNC_INPUT_MOBILE) {
        funcName.setText(R.string.func_input_mobile);
        image.setBackgroundResource(R.drawable.input_mobile);
      } else if (item == FuncItem.FUNC_MY_FRIENDS) {
        funcName.setText(R.string.my_friends);
        image.setBackgroundResource(R.drawable.ic_my_friends);
      } else if (item == FuncItem.FUNC_SELECT_FRIEND) {
        funcName.setText(R.string.choose_one_friend);
        image.setBackgroundResource(im.yixin.qiye.skinres.R.drawable.icon_new_group);
      } else if (item == FUNC_PHONE_CONTACT) {
        funcName.setText(R.string.phone_contact);
        image.setBackgroundResource(R.drawable.icon_phone_contact);
      }

      // i is the index of the next row; the check asks whether this row is last or is followed by
      // a label row.
      int i = position + 1;
      if ((adapter.getCount() == i) || (adapter.getCount() > i && (adapter.getItem(i) instanceof LabelItem))) {
        marginDivider.setVisibility(View.GONE);
      } else {
        marginDivider.setVisibility(View.GONE);
      }
      // The full-width divider is hidden for every function row.
      fullDivider.setVisibility(View.GONE);
    }

    private void showArrow(boolean visibility) {
      if (arrowRight != null)
        arrowRight.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Draws a fixed personal-contacts row with an extra vertical divider and a tappable arrow that
   * opens a group. The item passed to refresh does not change the text.
   */
  public static final class SpecialPersonalGroupFuncViewHolder extends BaseContactViewHolder<FuncItem> {
    private ImageView image;
    private TextView funcName;
    protected View arrowRight;
    protected View imageNew;
    protected View fullDivider;
    protected View marginDivider;
    protected View vDivider;

    @Override
    public View inflate(LayoutInflater inflater) {
      View view = inflater.inflate(R.layout.func_contacts_item, null);
      view.setBackgroundResource(R.drawable.list_item_selecter);
      image =  view.findViewById(R.id.img_head);
      funcName =  view.findViewById(R.id.tv_func_name);
      arrowRight = view.findViewById(R.id.arrow_right);
      imageNew = view.findViewById(R.id.imageNew);
      fullDivider = view.findViewById(R.id.full_divider);
      marginDivider = view.findViewById(R.id.margin_divider);
      vDivider = view.findViewById(R.id.v_divider);
      return view;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, FuncItem item) {
      // Hides the whole container of the new badge, not just the badge.
      View imageNewParent = (View)imageNew.getParent();
      imageNewParent.setVisibility(View.GONE);
      showArrow(true);

{
        // The label is always the personal-contacts string, whatever the item is.
        funcName.setText(R.string.func_phone_contact);
      }
      marginDivider.setVisibility(View.VISIBLE);
      fullDivider.setVisibility(View.GONE);
      vDivider.setVisibility(View.VISIBLE);

      // The listener is set again on every refresh and captures the current adapter. A tap does
      // something only when that adapter is a ContactSelector with a group listener set, and then
      // it passes a new PersonalGroup whose id is "0".
      arrowRight.setOnClickListener(view -> {
        if (adapter instanceof ContactSelector) {
          ContactSelector contactSelector = (ContactSelector) adapter;
          Consumer<SelectableGroup> groupListener = contactSelector.getOnGroupClickListener();
          if (groupListener != null) {
            PersonalGroup groupEntity = new PersonalGroup();
            groupEntity.setId("0");
            groupListener.accept(groupEntity);
          }
        }
      });
    }

    private void showArrow(boolean visibility) {
      if (arrowRight != null)
        arrowRight.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Static placeholder for an empty frequent-contacts section; refresh binds nothing.
   */
  public static final class OftenConatctsEmptyViewHolder extends BaseContactViewHolder<LabelEmptyItem> {

    @Override
    public View inflate(LayoutInflater inflater) {
      return inflater.inflate(R.layout.func_often_contacts_empty, null);
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelEmptyItem item) {}
  }

  /**
   * Blank spacing row, such as the one provideContactFunc inserts after the directory; refresh
   * binds nothing.
   */
  public static final class SpaceViewHolder extends BaseContactViewHolder<SpaceIteam> {

    @Override
    public View inflate(LayoutInflater inflater) {
      return inflater.inflate(R.layout.func_space_empty, null);
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, SpaceIteam item) {}
  }

  /**
   * Function items belong to no group and return null.
   */
  @Override
  public String belongsGroup() {
    return null;
  }
}
