/*
 * Base screen that hosts a web view fragment under a custom action bar, which holds a title, two
 * configurable buttons and a "more" popup menu. Subclasses supply the fragment through
 * setFragment. The WebViewTitle callbacks let the fragment side change the title text, colors,
 * buttons and menu items. Clicks on a title button go back to the fragment as a setOptionButtons
 * JSMessage carrying the button's JSON. Menu clicks run the item's JsAction. The home icon and
 * back key are routed to the fragment.
 */
package im.yixin.b.qiye.module.webview;

import popupmenu.PopupMenu;
import popupmenu.PopupMenuItem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.webview.action.JsAction;
import im.yixin.b.qiye.module.webview.action.TitleBtnClickAction;
import im.yixin.b.qiye.module.webview.menu.WVMenuItemFactory;
import im.yixin.b.qiye.module.webview.menu.WebViewMenuItem;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.toast.ActionBarHelper;
import app.ui.toast.ScreenUtil;
import app.util.StringUtils;

public abstract class BaseWebViewActivity extends TActionBarActivity implements WebViewTitle, View.OnClickListener,
        PopupMenu.OnItemClickListener2 {


    protected TextView mTitle;

    protected View mMenuBtn;
    protected TextView titleBtn1;
    protected TextView titleBtn2;
    protected YXWebViewFragment.Option mOption;

    public static final String EXTRA_PARAM = "EXTRA_PARAM";
    protected YXWebViewFragment yxWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);
        // The order matters: mOption is read before setFragment runs, and the title views are
        // inflated before initMenu and setMenuList use mMenuBtn and build the popup.
        installToolbar();
        parseIntentParam();
        setFragment();
        initTitle();
        initMenu();
        createNormalMenu();
    }

    /**
     * 加载Fragment，由子类实现
     */
    protected abstract void setFragment();

    protected void initMenu() {
        // Type 0 is the normal mode and shows the menu button; a missing option or any other type
        // hides it.
        if (null != mOption && mOption.type == 0) { // 正常加载模式
            mMenuBtn.setVisibility(View.VISIBLE);
        } else {
            mMenuBtn.setVisibility(View.GONE);
        }
    }

    /**
     * builtMoreMenu
     *
     * @note 需要判断是否限定了menu的弹出，如果限定了，就不需要再写默认的那个menu，不限定就需要写
     */
    @Override
    public void builtMoreMenu(boolean isFilter, int[] list) {
        if (isFilter) { //限制模式
            mMenuBtn.setVisibility(View.GONE);
        } else { //不限制，就需要写原生的
            mMenuBtn.setEnabled(true);
            mMenuBtn.setVisibility(View.VISIBLE);
            // A null list makes createMenuItem return null and setMenuList return early, so the
            // previous items stay in the popup.
            setMenuList(createMenuItem(list), this);
        }
    }

    /**
     * 说明：通过工厂方式处理要添加的菜单
     */
    public List<WebViewMenuItem> createMenuItem(int[] list) {
        // Codes 1, 3, 4, 5 and 6 each map to one item, and other codes are ignored. Items follow
        // the input order and duplicates repeat, so {6, 2, 1} gives refresh and then share to
        // contact.
        if (null == list) return null;
        List<WebViewMenuItem> menuItems = new ArrayList<>();
        for (int function : list) {
            switch (function) {
                case 1: { // 发送给联系人
                    WebViewMenuItem item = WVMenuItemFactory.create(BaseWebViewActivity.this, yxWebViewFragment, 1, "share2Contact",
                            getString(R.string.menu_share_to_contact));
                    menuItems.add(item);
                }
                break;
                case 3: {
                    WebViewMenuItem item = WVMenuItemFactory.create(BaseWebViewActivity.this, yxWebViewFragment, 3, "openBrowser",
                            getString(R.string.menu_open_brower));
                    menuItems.add(item);
                }
                break;

                case 4: {
                    WebViewMenuItem item = WVMenuItemFactory.create(BaseWebViewActivity.this, yxWebViewFragment, 4, "copyUrl",
                            getString(R.string.menu_copy));
                    menuItems.add(item);
                }
                break;

                case 5: {
                    WebViewMenuItem item = WVMenuItemFactory.create(BaseWebViewActivity.this, yxWebViewFragment, 5, "frontSize",
                            getString(R.string.menu_front_size));
                    menuItems.add(item);
                }
                break;

                case 6: {
                    WebViewMenuItem item = WVMenuItemFactory.create(BaseWebViewActivity.this, yxWebViewFragment, 6, "menuRefresh",
                            getString(R.string.menu_refresh));
                    menuItems.add(item);
                }
                break;
                default:
                    break;
            }
        }
        return menuItems;
    }

    private List<PopupMenuItem> menuItemList;

    protected void createNormalMenu() {
        // The default list yields five items; the menu is rebuilt with them unless the current
        // list holds exactly six.
        if (menuItemList == null || menuItemList.size() != 6)
            setMenuList(createMenuItem(new int[]{1, 3, 4, 5, 6}), this);
    }

    protected void initTitle() {
        View view = ActionBarHelper.inflateFullActionBarView(this, R.layout.common_webview_title_layout);
        mTitle = (TextView) view.findViewById(R.id.title);
        mMenuBtn = view.findViewById(R.id.menu_btn);
        titleBtn1 = (TextView) view.findViewById(R.id.title_btn1);
        titleBtn2 = (TextView) view.findViewById(R.id.title_btn2);
        mMenuBtn.setOnClickListener(this);
        titleBtn1.setOnClickListener(this);
        titleBtn2.setOnClickListener(this);

        mTitle.setTextColor(Color.BLACK);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(im.yixin.qiye.skinres.R.drawable.title_closed_normal);
        }
    }

    public int getLayout() {
        return R.layout.common_web_view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        yxWebViewFragment.onActivityResult(requestCode, resultCode, data);
    }

    private PopupMenu moreMenu;

    /**
     * The popup is created once around menuItemList itself, so later calls clear and refill that
     * same list and then notify the popup. The listener is used only on the first call.
     */
    protected void setMenuList(List<WebViewMenuItem> menuItems, PopupMenu.OnItemClickListener2 listener) {
        if (menuItems == null) {
            return;
        }
        if (menuItemList == null) menuItemList = new ArrayList<>();
        menuItemList.clear();
        if (moreMenu == null) {
            moreMenu = new PopupMenu(this, menuItemList, listener);
        }
        menuItemList.addAll(menuItems);
        moreMenu.notifyDataChanged();
    }

    protected void parseIntentParam() {
        this.mOption = (YXWebViewFragment.Option) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (mOption == null) {
            return;
        }
        String url = mOption.url;
        // The encoded key is appended with "&" when the URL already has a query and "?" otherwise;
        // e.g. "page?x=1" with key "a b" becomes "page?x=1&searchBizKey=a%20b". mOption.url must
        // be non-null whenever a search key is present.
        if (!StringUtils.isEmptyString(mOption.searchKey)) {
            mOption.url += (url.contains("?") ? "&" : "?") + "searchBizKey=" + Uri.encode(mOption.searchKey);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onItemClick(PopupMenuItem item) {
        // The cast holds because setMenuList only ever fills the popup with WebViewMenuItem
        // objects.
        WebViewMenuItem webViewMenuItem = (WebViewMenuItem) item;
        JsAction jsAction = webViewMenuItem.jsAction;
        if (jsAction != null) {
            jsAction.excute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                yxWebViewFragment.close();
                break;
            default:
                break;
        }
        // Every item is reported as handled, including the home icon, which closes through the
        // fragment.
        return true;
    }

    /**
     * 重置titleUi
     * 标题的颜色默认为黑色
     * <p>
     * menu为可见(type:0)
     * header右按钮 gone
     */

    @Override
    public void resetTitleUi() {
        mTitle.setText("");
        mTitle.setTextColor(getResources().getColor(R.color.color_black_111111));
        // The menu button is only hidden here for non-zero types; for type 0 it is left in
        // whatever state it already had.
        if (mOption != null && mOption.type != 0) {
            mMenuBtn.setVisibility(View.GONE);
        }
        titleBtn1.setVisibility(View.GONE);
        titleBtn2.setVisibility(View.GONE);
    }

    @Override
    public void setFistVisible(boolean isVisible, JSONObject json) {
        builtTitleButton(titleBtn1, isVisible, json);
    }

    private void builtTitleButton(TextView titleBtn, boolean visible, JSONObject json) {
        // A hidden button has its tag cleared so that no stale JSON is sent if it is clicked
        // later.
        titleBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            String name = json.getString("name");
            String color = json.getString("color");
            String bgColor = json.getString("bgColor");
            titleBtn.setText(name);
            // The whole JSON is kept on the button so that onTitleBtn can send it back to the
            // fragment on a click.
            titleBtn.setTag(json.toJSONString());
            if (StringUtils.isEmptyString(color)) {
                titleBtn.setTextColor(getResources().getColor(R.color.color_black_111111));
            } else {
                // Colors arrive as hex without the leading '#', e.g. "FF0000" becomes "#FF0000";
                // an empty value falls back to the default black.
                titleBtn.setTextColor(Color.parseColor("#" + color));
            }
            if (StringUtils.isEmptyString(bgColor)) {
                // The button background must be a GradientDrawable. With no background color it is
                // made transparent with no padding; with one, 9dp of horizontal padding is added
                // around the text.
                titleBtn.setPadding(0, 0, 0, 0);
                ((GradientDrawable) titleBtn.getBackground()).setColor(getResources().getColor(R.color.transparent));
            } else {
                titleBtn.setPadding(ScreenUtil.dpToPx(9.0F), 0, ScreenUtil.dpToPx(9.0F), 0);
                ((GradientDrawable) titleBtn.getBackground()).setColor(Color.parseColor('#' + bgColor));
            }
        } else {
            titleBtn.setTag(null);
        }
    }

    @Override
    public void setSecondVisible(boolean isVisible, JSONObject json) {
        builtTitleButton(titleBtn2, isVisible, json);
    }

    @Override
    public void setTitleBgColor(String color) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Unlike the button colors, this string is passed to Color.parseColor unchanged, so it
            // must already carry its '#'.
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
        }
    }

    @Override
    public void setOptionMenuVisible(boolean isVisible) {

    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_btn1 || id == R.id.title_btn2) {
            onTitleBtn(v);
        } else if (id == R.id.menu_btn) {
            showMenu();
        }
    }

    private void onTitleBtn(View view) {
        // The tag is the JSON stored by builtTitleButton; message id 0 and the name
        // setOptionButtons identify the click to TitleBtnClickAction.
        String json = (String) view.getTag();
        JSMessage message = new JSMessage(0, "setOptionButtons", json);
        new TitleBtnClickAction(message, yxWebViewFragment).excute();

    }

    /**
     * 弹出更多菜单
     */
    protected void showMenu() {
        if (moreMenu != null) {
            moreMenu.show(mMenuBtn);
        }
    }

    @Override
    public void setBackLocked(int jsId, boolean locked) {

    }

    @Override
    public void afterLoaded() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying the bundle after super means the activity and its fragments are recreated
        // without saved state.
        outState.clear();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity here; that is left to
        // the fragment, and while the fragment is not visible the key does nothing.
        if (yxWebViewFragment.isVisible())
            yxWebViewFragment.onBackPressed();
    }
}
