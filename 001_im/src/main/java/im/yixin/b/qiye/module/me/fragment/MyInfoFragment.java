package im.yixin.b.qiye.module.me.fragment;

/**
 * The user's own profile list shown by MyInfoActivity: MyCardInfoFragment's fields, editable.
 */
public class MyInfoFragment extends MyCardInfoFragment {
}
