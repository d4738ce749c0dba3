/*
 * Hosts the main cloud-disk screen as two ViewPager pages, each a MainDiskFragment: personal at
 * index 0 and corporate at index 1. Tab buttons, swipes and the remembered tab all go through
 * switchDiskType. That method syncs the buttons and the page, stores mDiskType, resets
 * FileSharedViewModel to the root and reloads the root of the chosen page. updateActionBar then
 * decides which buttons show, based on the mode, the disk type and the user's rights on the
 * corporate root; it runs again when the user type changes or event 2155 arrives.
 */
package im.yixin.b.qiye.module.cloudstorage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import im.yixin.b.qiye.application.FNActivity;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.AddFileMenuHelper;
import im.yixin.b.qiye.module.cloudstorage.FilePermissionManager;
import im.yixin.b.qiye.module.cloudstorage.fragment.FileListFragment;
import im.yixin.b.qiye.module.cloudstorage.fragment.FileSelectionActionFragment;
import im.yixin.b.qiye.module.cloudstorage.fragment.MainDiskFragment;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.viewmodel.FileSharedViewModel;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.toast.ToastUtil;

import app.preferences.AppPreferences;

/**
 * 文件管理视图(用于主tab)
 * 负责3个部分：标题栏，个人企业网盘的切换，添加按钮。然后就委托给文件展示容器MainDiskFragment
 */
public class MainStorageActivity extends FNActivity implements View.OnClickListener {
    private static final String TAG = "MainStorageActivity";

    private Toolbar mToolbar;
    private RelativeLayout mRlDiskType;
    private CheckedTextView mBtnPersonDisk;
    private CheckedTextView mBtnCorpDisk;

    private ViewPager mVpFiles;

    private ImageButton mBtnAddFile;
    private ImageButton mBtnSetAdmin;
    private TextView mBtnCancel;

    private BrowserMode browserMode;

    /**
     * Index 0 is the personal page and index 1 the corporate page; switchDiskType and
     * onPageSelected both rely on this order.
     */
    private List<MainDiskFragment> mFragmentList;
    private FileSharedViewModel fileSharedViewModel;

    /**
     * Stays -1 until the first switchDiskType call, then holds the selected disk's type;
     * switchDiskType compares against it so the same tab is not applied twice.
     */
    private int mDiskType = -1;
    /**
     * Target folder of the add menu; set to 0, the root, in initView and not changed elsewhere in
     * this class.
     */
    private long mFileId;

    private AddFileMenuHelper mAddFileMenuHelper;

    private void findViews() {
        mToolbar = findViewById(R.id.toolbar);
        mRlDiskType = findViewById(R.id.rl_disk_type);
        mBtnPersonDisk = findViewById(R.id.btn_person_disk);
        mBtnCorpDisk = findViewById(R.id.btn_corp_disk);

        mVpFiles = findViewById(R.id.vp_files);

        mBtnAddFile = findViewById(R.id.btn_more);
        mBtnSetAdmin = findViewById(R.id.btn_admin);
        mBtnCancel = findViewById(R.id.btn_cancel);
    }

    private void initView() {
        setSupportActionBar(mToolbar);

        mFragmentList = new ArrayList<>(2);
        mFragmentList.add(MainDiskFragment.newInstance(1, browserMode));
        mFragmentList.add(MainDiskFragment.newInstance(0, browserMode));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };
        mVpFiles.setAdapter(adapter);
        mVpFiles.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchDiskType(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (browserMode.needShowFooter()) {
            TFragment fragment = FileSelectionActionFragment.newInstance(browserMode);
            fragment.setContainerId(R.id.fragment_selection_container);
            addFragment(fragment);
        }

        // Folders and uploads created through the add menu go to the list fragment of the page now
        // shown, if that fragment exists yet.
        AddFileMenuHelper.OnAddFileListener listener = new AddFileMenuHelper.OnAddFileListener() {
            @Override
            public void onCreateFolder(CreateFileResInfo info) {
                FileListFragment fragment = mFragmentList.get(mVpFiles.getCurrentItem()).getFileListFragment();
                if (fragment != null) {
                    fragment.onCreateFolder(info);
                }
            }

            @Override
            public void onUploadFile(DiskFileUploadRecord record) {
                FileListFragment fragment = mFragmentList.get(mVpFiles.getCurrentItem()).getFileListFragment();
                if (fragment != null) {
                    fragment.onUploadFile(record);
                }
            }
        };
        mAddFileMenuHelper = new AddFileMenuHelper(this, listener,false,null);

        mFileId = 0L;
        // With tab memory the stored value picks the tab, and a stored 0 means corporate;
        // otherwise the personal tab opens.
        if (browserMode.needRememberTab()) {
            int type = AppPreferences.getCloudDiskTab();
            switchDiskType(type == 0);
        } else {
            switchDiskType(false);
        }
    }

    private void setViewListeners() {
        mBtnPersonDisk.setOnClickListener(this);
        mBtnCorpDisk.setOnClickListener(this);
        mBtnAddFile.setOnClickListener(this);
        mBtnSetAdmin.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * Personal disks allow adding and never show admin. On the corporate disk, user type 3 gets
     * both buttons; other users may add only when their role on the root (id 0) is 0 or 1. For
     * example, user type 2 with role 2 loses the add button and the empty-list add hint.
     */
    private void updateActionBar() {
        //如果是个人文件则不需要判断是否拥有权限
        boolean isCorpDirectory = (mDiskType == FileMetaData.DISK_TYPE_CORP);
        //根节点是否拥有权限
        boolean containAdminPermission = false;
        boolean containAddFilePermission = true;
        if (isCorpDirectory) {
            containAdminPermission = (AppCache.getUserType() == 3);
            int authLevel = FilePermissionManager.getInstance().getFileRole(0L, true);
            if ((AppCache.getUserType() != 3) && (authLevel != 0) && authLevel != 1) {
                containAddFilePermission = false;
            }
        }

        // View mode shows the permitted buttons and an up arrow; selection modes show only cancel.
        if (browserMode == BrowserMode.MODE_VIEW) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnSetAdmin.setVisibility(containAdminPermission ? View.VISIBLE : View.GONE);
            mBtnAddFile.setVisibility(!containAddFilePermission ? View.GONE : View.VISIBLE);

            setDisplayHomeAsUpEnabled(true);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnSetAdmin.setVisibility(View.GONE);
            mBtnAddFile.setVisibility(View.GONE);

            setDisplayHomeAsUpEnabled(false);
        }

        // The hint flag goes to the current page's list fragment, which may still be null if the
        // page has not created it.
        FileListFragment fileListFragment = mFragmentList.get(mVpFiles.getCurrentItem()).getFileListFragment();
        if (fileListFragment != null) {
            fileListFragment.enableAddFileHint(containAddFilePermission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAddFileMenuHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_person_disk) {
            switchDiskType(false);
        } else if (id == R.id.btn_corp_disk) {
            switchDiskType(true);
        } else if (id == R.id.btn_more) {
            FileListFragment fragment = mFragmentList.get(mVpFiles.getCurrentItem()).getFileListFragment();
            if (fragment != null) {
                List<FileItem> fileList = fragment.getFileList();
                mAddFileMenuHelper.showActionMenu(mBtnAddFile, mDiskType, mFileId,fileList);
            }
        } else if (id == R.id.btn_admin) {
            SetAdminActivity.start(this);
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_storage);
        browserMode = (BrowserMode) getIntent().getSerializableExtra("browser_mode");
        fileSharedViewModel = getViewModel(FileSharedViewModel.class);

        // Without a mode nothing can be laid out, so the activity closes before any view setup.
        if (browserMode == null) {
            finish();
            return;
        }

        findViews();
        setViewListeners();

        initView();

        // Rights depend on user type, so each change re-evaluates the buttons; the observer is
        // tied to this activity's lifecycle.
        AppCache.observeUserTypeChanged().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean analysis) {
                updateActionBar();
            }
        });
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Event 2155 also re-evaluates the buttons.
        if (remote.getAction() == 2155) {
            updateActionBar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mAddFileMenuHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 选择硬盘类型(企业云盘、个人云盘)tab
     */
    protected void switchDiskType(boolean isCorpDisk) {
        // Re-selecting the disk already shown does nothing.
        if (mDiskType == (isCorpDisk ? FileMetaData.DISK_TYPE_CORP : FileMetaData.DISK_TYPE_PERSON)) {
            return;
        }

        // Without a network a toast is shown, but the switch still goes ahead.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.network_fail);
        }

        mBtnPersonDisk.setChecked(!isCorpDisk);
        mBtnCorpDisk.setChecked(isCorpDisk);

        // The page changes before the fragment lookup below, so that lookup finds the new tab's
        // page.
        mVpFiles.setCurrentItem(isCorpDisk ? 1 : 0);    //同步

        mDiskType = isCorpDisk ? FileMetaData.DISK_TYPE_CORP : FileMetaData.DISK_TYPE_PERSON;

        // Stores mDiskType itself, and initView later compares the stored value with 0.
        if (browserMode.needRememberTab()) {
            AppPreferences.setCloudDiskTab(mDiskType);
        }
        // Switching disks always starts at the root: the shared view model gets folder 0 and no
        // path stack, and the page reloads folder 0.
        fileSharedViewModel.setEssentialInfo(browserMode, mDiskType, 0L, null);
        FileListFragment fragment = mFragmentList.get(mVpFiles.getCurrentItem()).getFileListFragment();
        if (fragment != null) {
            fragment.syncRemoteFile(0L);
        }
        updateActionBar();
    }
}
