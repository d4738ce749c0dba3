/*
 * Lets the user choose a destination folder among a team's files, using the shared team-file
 * browser in select mode. Taps on entries whose file id is in the caller's excluded set only show
 * a toast; other taps go to the base browser. The move-here button returns the folder being shown
 * as the activity result. Each navigation invalidates the options menu so the up arrow and Cancel
 * item are rebuilt, and each list update retitles the action bar with the current folder.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.ui.toast.ToastUtil;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.clouddisk.adpter.TeamFileDirPickerAdapter;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.viewholder.FileSimpleViewHolder;
import im.yixin.qiye.R;

import java.util.List;
import java.util.Set;

public class TeamFileDirPickerActivity extends BaseTeamFileBrowserActivity implements ViewHolderProvider, View.OnClickListener {
    //新建文件夹按钮
    private Button mCreateFolderBtn;
    //移动到此按钮
    private Button mMoveHereBtn;
    //不可被选择的目录
    private Set<Long> mDirsCanNotSelect;
    private ActionBar mActionBar;

    @Override
    protected void getIntentExtras() {
        super.getIntentExtras();
        // Ids of directories the caller forbids as targets, read from the "files_to_filter" extra;
        // when the extra is absent the field is null, which onItemClick treats as no restriction.
        mDirsCanNotSelect = (Set) getIntent().getSerializableExtra("files_to_filter");
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return FileSimpleViewHolder.class;
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // The adapter shares mDatas with the base browser and takes this activity as its
        // view-holder provider, so every row uses FileSimpleViewHolder.
        return new TeamFileDirPickerAdapter(this, mDatas, this);
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_team_file_dir_picker;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCreateFolderBtn = (Button) findViewById(R.id.create_folder);
        mCreateFolderBtn.setOnClickListener(this);
        mMoveHereBtn = (Button) findViewById(R.id.move_here);
        mMoveHereBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.create_folder) {
            createFolder();
        } else if (viewId == R.id.move_here) {
            //获取当前目录并回传
            Intent intent = new Intent();
            // Sends the folder being shown back under "target_dir_meta" with RESULT_OK, then
            // closes.
            intent.putExtra("target_dir_meta", getCurrentDir());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    void setBrowserMode() {
        mBrowserMode = BrowserMode.MODE_SELECT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //不可被选择的目录，不响应点击
        if (mDirsCanNotSelect != null && mDirsCanNotSelect.contains(mDatas.get(position).getFileId())) {
            ToastUtil.showToast(this, R.string.file_can_not_select);
            return;
        }
        // Invalidating the menu makes it rebuild after navigation, so the up arrow matches the new
        // folder.
        invalidateOptionsMenu();
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onBackPressed() {
        // Back navigation changes the shown folder as well, so the menu is rebuilt here for the
        // same reason.
        invalidateOptionsMenu();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TeamFileMeta currentFile = getCurrentDir();
        if (currentFile != null) {
            // A parent id of 0 marks the top folder, where the up arrow is hidden; with no current
            // folder the arrow is left unchanged.
            if (currentFile.getParentId() == 0) {
                mActionBar.setDisplayHomeAsUpEnabled(false);
            } else {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        getMenuInflater().inflate(R.menu.menu_team_file_dir_picker, menu);
        // The Cancel item uses a custom action view, so its text view needs its own click listener
        // to close the picker.
        TextView menuView = (TextView) menu.findItem(R.id.menu_cancel).setActionView(R.layout.layout_menu_text_item)
                .getActionView().findViewById(R.id.title);//设置menu文字样式，需要重写listener
        menuView.setText(R.string.cancel);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return true;
    }

    @Override
    protected void updateListView(List<TeamFileMeta> dataList) {
        super.updateListView(dataList);
        TeamFileMeta currentDir = getCurrentDir();
        String title = getString(R.string.title_move_to);
        if (currentDir != null) {
            // The top folder is named "/", so its title uses the team name plus the team-files
            // label instead of the folder name.
            if (!TextUtils.equals("/", currentDir.getName())) {
                mActionBar.setTitle(title + " " + currentDir.getName());
            } else {
                String teamName = mTeam.getName();
                mActionBar.setTitle(title + " " + teamName + " " + getString(R.string.team_file));
            }
        }
    }
}
