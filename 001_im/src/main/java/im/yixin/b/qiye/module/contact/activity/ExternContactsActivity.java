/*
 * Shows external contacts as two ViewPager tabs of contact fragments, with a toolbar SearchView
 * that temporarily replaces the tab area with a search result list. onCreate runs initParams, then
 * initView, then initListener. initListener depends on the adapter that initView creates, so that
 * order must be kept. Non-empty query text goes to SearchExternalViewModel, and its LiveData
 * observer swaps cl_content for either the result RecyclerView or empty_view. Clearing the text
 * restores the tabs. Tapping a result opens its contact card, and tapping its child view opens a
 * call dialog whose choice comes back through onClick.
 */
package im.yixin.b.qiye.module.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.service.sip.SipPluginHelper;

import audio.CallDialogHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.dialog.CallDialogFragment;
import im.yixin.b.qiye.module.contact.adapter.SearchExternalContactAdapter;
import im.yixin.b.qiye.module.contact.fragment.ExternContactFragment;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.viewmodel.SearchExternalViewModel;
import app.ui.toast.ScreenUtil;

import java.util.List;

/**
 * Acts as its own query-text, search-focus and call-menu listener, so these callbacks all share
 * the activity's view fields.
 */
public class ExternContactsActivity extends TActionBarActivity implements SearchView.OnQueryTextListener, CallDialogFragment.MenuClickListener ,View.OnFocusChangeListener{

    /**
     * Created in initView and used by initListener and the search observer, so it is null until
     * initView has run.
     */
    protected SearchExternalContactAdapter searchExternalContactAdapter;
    protected ViewPager mViewPager;
    protected TextView mLocalTab;
    protected TextView mEnterpiseTab;
    protected View mTabUnderLineCompany;
    protected View mTabUnderLineLocal;
    protected ExternContactViewPagerAdapter externContactViewPagerAdapter;
    protected boolean selectable = false;
    private View cl_content;
    private View empty_view;
    private RecyclerView recyclerView;
    private View head_divder;
    /**
     * Assigned only in onCreateOptionsMenu, which the framework calls after onCreate, so it is
     * null during initView and initListener.
     */
    private SearchView searchView;
    private SearchExternalViewModel searchExternalViewModel;
    protected TextView toolbar_title;

    private void initSearchViewStyle() {
        // These ids come from the appcompat library's R, because they name the views inside the
        // SearchView's own layout. This must run after searchView has been assigned.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        // The 12dp right padding is converted to pixels for the current screen density.
        searchView.setPadding(0, 0, ScreenUtil.dpToPx(12.0F), 0);
        searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchAutoComplete.setHintTextColor(getResources().getColor(im.yixin.qiye.R.color.color_grey_cccccc));
        searchAutoComplete.setHint(getString(im.yixin.qiye.R.string.search_external_contact));
        //修改背景
        searchView.findViewById(R.id.search_plate).setBackground(null);
        searchView.findViewById(R.id.submit_area).setBackground(null);
        //修改清除按钮
        ImageView search_close = searchView.findViewById(R.id.search_close_btn);
        search_close.setImageResource(im.yixin.qiye.skinres.R.drawable.search_close_gray);

        ImageView search_button = searchView.findViewById(R.id.search_button);
        search_button.setImageResource(im.yixin.qiye.R.drawable.ic_search_black);

    }

    /**
     * This restores the tab view and hides the result list and empty_view.
     */
    private void resetView() {
        // Each view is checked before setVisibility, so the call is skipped when the state is
        // already correct.
        if (cl_content.getVisibility() != View.VISIBLE) {
            cl_content.setVisibility(View.VISIBLE);
        }
        if (empty_view.getVisibility() != View.GONE) {
            empty_view.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true hides the header divider and false shows it.
     */
    private void showTopLine(boolean isGone) {
        head_divder.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    /**
     * Starts the activity with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExternContactsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The pager adapter calls this with tab 1 for page 0 and tab 2 for page 1. A subclass can
     * override it to supply a different fragment.
     */
    public ExternContactFragment createFragmentInstance(int tab) {
        return ExternContactFragment.newInstance(tab);
    }

    /**
     * The returned layout must contain every id that initView and initToolbar look up, or those
     * lookups return null.
     */
    protected int getLayoutId() {
        return im.yixin.qiye.R.layout.activity_extern_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initParams();
        initView();
        initListener();
    }

    protected void initListener() {
        // A tap on a result row opens the contact card for that row's contact and external type.
        searchExternalContactAdapter.setOnItemListener(new SearchExternalContactAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                ExternalWrap externContactSectionEntity = searchExternalContactAdapter.getItem(position);
                ExternContactCardActivity.start(ExternContactsActivity.this, externContactSectionEntity.getExternContact(), externContactSectionEntity.getExternalType());
            }
        });

        // A tap on a row's child view builds call options from that contact. The dialog reports
        // the user's choice to this activity's onClick(requestCode, item).
        searchExternalContactAdapter.setOnItemChildListener((view, position) -> {
            CallDialogFragment dialogFragment = CallDialogFragment.newInstance(CallDialogHelper.buildExternCallOptions(searchExternalContactAdapter.getItem(position).getExternContact()), ExternContactsActivity.this::onClick);
            if (!dialogFragment.isAdded()) {
                dialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
            }
        });
    }


    protected void initParams() {
        selectable = false;
    }


    /**
     * Clears the action bar's own title and shows the text in the custom toolbar_title view
     * instead. The left menu's back button forwards to onBackPressed.
     */
    protected void initToolbar() {
        setDisplayHomeAsUpEnabled(false);
        Toolbar toolbar = findViewById(im.yixin.qiye.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar_title = findViewById(im.yixin.qiye.R.id.toolbar_title);
        toolbar_title.setText(getString(im.yixin.qiye.R.string.func_external_contacts));

        // 处理Actionbar 里面的menu
        ActionMenuView actionMenuView = toolbar.findViewById(im.yixin.qiye.R.id.action_menu_view);
        // The inflated left menu must contain left_text_btn with an action view, because the next
        // lines dereference both without a null check.
        this.getMenuInflater().inflate(im.yixin.qiye.R.menu.contacts_search_menu_left, actionMenuView.getMenu());
        MenuItem back = actionMenuView.getMenu().findItem(im.yixin.qiye.R.id.left_text_btn);
        back.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    protected void initView() {
        initToolbar();
        head_divder = findViewById(im.yixin.qiye.R.id.head_divder);
        mViewPager = findViewById(im.yixin.qiye.R.id.view_pager);
        // With this behavior, only the visible page's fragment reaches RESUMED, and the other page
        // stays at STARTED.
        externContactViewPagerAdapter = new ExternContactViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(externContactViewPagerAdapter);
        mLocalTab = findViewById(im.yixin.qiye.R.id.extern_contact_tab_local);
        mEnterpiseTab = findViewById(im.yixin.qiye.R.id.extern_contact_tab_company);
        mTabUnderLineLocal = findViewById(im.yixin.qiye.R.id.local_tab_underline);
        mTabUnderLineCompany = findViewById(im.yixin.qiye.R.id.company_tab_underline);
        // Tab taps only change the page, and onPageSelected then restyles both tabs. Swiping
        // between pages updates the tabs the same way.
        mLocalTab.setOnClickListener((v) -> {
            mViewPager.setCurrentItem(0);
        });
        mEnterpiseTab.setOnClickListener((v) -> {
            mViewPager.setCurrentItem(1);
        });
        //ViewPage的监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the local tab. Every other position, which in practice is
                // only 1, highlights the company tab.
                if (position == 0) {
                    mLocalTab.setTextColor(getResources().getColor(im.yixin.qiye.R.color.major_color));
                    mEnterpiseTab.setTextColor(getResources().getColor(im.yixin.qiye.R.color.color_black_111111));
                    mTabUnderLineLocal.setVisibility(View.VISIBLE);
                    mTabUnderLineCompany.setVisibility(View.INVISIBLE);

                } else {
                    mLocalTab.setTextColor(getResources().getColor(im.yixin.qiye.R.color.color_black_111111));
                    mEnterpiseTab.setTextColor(getResources().getColor(im.yixin.qiye.R.color.major_color));
                    mTabUnderLineLocal.setVisibility(View.INVISIBLE);
                    mTabUnderLineCompany.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        cl_content = findViewById(im.yixin.qiye.R.id.cl_content);
        empty_view = findViewById(im.yixin.qiye.R.id.empty_view);

        recyclerView = findViewById(im.yixin.qiye.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchExternalContactAdapter = new SearchExternalContactAdapter(this);
        recyclerView.setAdapter(searchExternalContactAdapter);

        // NewInstanceFactory builds the view model through its no-argument constructor. Scoping it
        // to this activity keeps the same instance across configuration changes.
        searchExternalViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SearchExternalViewModel.class);
        searchExternalViewModel.getSearchResult().observe(this, new Observer<List<ExternalWrap>>() {
            @Override
            public void onChanged(List<ExternalWrap> searchResults) {

                // An empty result list shows empty_view, and a non-empty list shows the
                // RecyclerView. Either way the tab area is hidden and the adapter receives the new
                // list.
                if (null != searchExternalContactAdapter) {
                    if (searchResults.size() == 0) {
                        if (empty_view.getVisibility() != View.VISIBLE) {
                            empty_view.setVisibility(View.VISIBLE);
                        }
                        if (recyclerView.getVisibility() != View.GONE) {
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (recyclerView.getVisibility() != View.VISIBLE) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (empty_view.getVisibility() != View.GONE) {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                    if (cl_content.getVisibility() != View.GONE) {
                        cl_content.setVisibility(View.GONE);
                    }
                    searchExternalContactAdapter.setNewData(searchResults);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is where searchView gets its value. Its styling and listeners are wired here
        // because the action view exists only once the menu has been inflated.
        getMenuInflater().inflate(im.yixin.qiye.R.menu.contacts_search_menu, menu);
        MenuItem menuItem = menu.findItem(im.yixin.qiye.R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        initSearchViewStyle();
        searchView.setOnQueryTextListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behavior. Results
        // already update on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text, including text cleared with the close button, returns to the tabs instead of
        // querying. For example, typing "a" queries "a", and deleting it back to "" calls
        // resetView.
        if (TextUtils.isEmpty(newText)) {
            resetView();
        } else {
            searchExternalViewModel.query(newText);
        }

        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // getItem(0) returns the fragment stored for the local page, which is created with tab 1.
        // While the search field has focus, that fragment's add-external button is hidden.
        ExternContactFragment yyEmailListFragment = (ExternContactFragment) externContactViewPagerAdapter.getItem(0);
        if (null != yyEmailListFragment) {
            yyEmailListFragment.setAddExternalBtnGone(hasFocus);
        }
    }

    @Override
    public void onClick(int requestCode, CallDialogFragment.MenuItem2 item) {
        // Request code 0 places a call through SipPluginHelper with the item's tag and detail,
        // unless requestPermission returns true. Request code 1 dials item.tag. Any other code
        // does nothing.
        if (requestCode == 0) {
            if (requestPermission()) {
                return;
            }
            SipPluginHelper.doMakeCall(this, item.tag, item.detail);
        } else if (requestCode == 1) {
            CallDialogHelper.dialNumber(item.tag);
        }
    }

    /**
     * Returning true stops the call, so the base version lets every call proceed. A subclass can
     * override it to ask for permissions first.
     */
    protected boolean requestPermission() {
        return false;
    }

    /**
     * This is an inner, non-static class, so it can call the outer activity's
     * createFragmentInstance while building its pages.
     */
    public final class ExternContactViewPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> fragmentSparseArray;

        public ExternContactViewPagerAdapter(
                @NonNull FragmentManager fm, int behavior) {

            super(fm, behavior);
            // Both page fragments are built once, up front. getItem returns the instance stored
            // for each page, which instantiateItem replaces with any restored fragment.
            fragmentSparseArray = new SparseArray<>(2);
            fragmentSparseArray.put(0, createFragmentInstance(1));
            fragmentSparseArray.put(1, createFragmentInstance(2));

        }

        @Override
        public int getCount() {
            // The count is fixed at two pages, one for each tab view.
            return 2;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {

            // Returns the stored fragment instead of creating a new one. That lets onFocusChange
            // reach the same instance that the pager displays.
            return fragmentSparseArray.get(position);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After a state restore, super may hand back a fragment that the FragmentManager
            // recreated. Storing it keeps later getItem calls pointing at that displayed instance.
            Object fragment = super.instantiateItem(container, position);
            fragmentSparseArray.put(position, (Fragment) fragment);
            return fragment;
        }
    }
}
