/*
 * Runs an edit screen for the user's collected stickers, shown in a grid whose last cell is a
 * placeholder for adding a new image. updateData copies the manager's collection into stickList
 * and appends that placeholder. stickList and selectedStickers are the same objects held by the
 * adapter, so the activity changes them in place. The toggle button switches edit mode. In edit
 * mode, taps record selections by grid position, and the move and delete actions turn those
 * positions into numeric ids sent through StickerHelper. Replies arrive in onReceiveRemote.
 * Actions 2078 and 2079 are checked for success and reset the selection, and action 3017 reloads
 * the list from the manager.
 */
package im.yixin.b.qiye.module.sticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.log.LogHelper;
import app.ui.toast.DeviceUtil;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PickImageActivity;
import im.yixin.core.qiye.common.media.picker.model.PickOptions;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.sticker.adapter.CollectStickerAdapter;
import im.yixin.b.qiye.module.sticker.adapter.CollectStickerViewHolder;
import im.yixin.b.qiye.module.sticker.helper.StickerHelper;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;
import im.yixin.b.qiye.module.sticker.model.StickerItem;
import im.yixin.b.qiye.module.sticker.model.StickerManager;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storage.StorageUtils;

public class StickerCollectionEditActivity extends TActionBarActivity implements View.OnClickListener, ViewHolderProvider {


    private static final String TAG = "StickerCollectionEditActivity";
    /**
     * Request code for the image picker. It must match the check in onActivityResult.
     */
    public static final int REQUEST_CODE_ADD_IMAGE = 1;

    private ToggleButton btnAction;
    private View bottomBar;
    private TextView btnMove;
    private TextView btnDelete;
    private GridView gvStickers;
    private CollectStickerAdapter adapter;
    private boolean editMode = false;
    private List<StickerCollectionItem> stickList;
    /**
     * Keys are grid positions in stickList, and every stored value is true. Deselecting removes
     * the key, so size() is the number of selected stickers.
     */
    private SparseBooleanArray selectedStickers;

    private ImageView imgAddHint;

    private StickerManager manager = StickerManager.getInstance();

    /**
     * From an Activity, the screen opens for a result with a slide-in animation. From any other
     * Context it needs FLAG_ACTIVITY_NEW_TASK, and no result comes back.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, StickerCollectionEditActivity.class);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(im.yixin.qiye.skinres.R.anim.base_slide_right_in, im.yixin.qiye.skinres.R.anim.base_stay_orig);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.debug(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = ["
                + resultCode + "], data = [" + data + "]");
        // After a successful pick, the file at the returned file_path is deleted if it exists.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_IMAGE) {
            String path = data.getStringExtra("file_path");
            LogHelper.debug(TAG, "path is " + path);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_collection_stickers);
        findViews();
        setViewsListener();
        installToolbar();
        // initGridView creates stickList, selectedStickers and the adapter. It must therefore run
        // before updateData, and updateData must run before updateUi so the sticker count is
        // current.
        initGridView();
        updateData();
        updateUi();
        setTitle(R.string.add_sticker);
        btnAction.setTextOn(getString(R.string.complete));
        btnAction.setTextOff(getString(R.string.edit));
        // The button starts unchecked and shows the edit label; checking it triggers
        // onActionModeChange(true).
        btnAction.setText(R.string.edit);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Closes with the slide-out animation that mirrors the slide-in used by start().
        finish();
        overridePendingTransition(im.yixin.qiye.skinres.R.anim.base_stay_orig, im.yixin.qiye.skinres.R.anim.base_slide_right_out);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Actions 2079 and 2078 expect an FNHttpsTrans body, because checkRemoteResult casts it.
        // Action 3017 uses no body.
        switch (remote.getAction()) {
            case 2079:
                refreshUi(remote);
                // 滚动到最前面
                gvStickers.smoothScrollToPosition(0);
                break;
            case 2078:
                refreshUi(remote);
                break;
            case 3017:
                updateData();
                updateUi();
                break;
        }
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // Only one view type is used, so viewHolderAtPosition always returns
        // CollectStickerViewHolder.
        return 1;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return CollectStickerViewHolder.class;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_move) {
            moveAction();
        } else if (id == R.id.btn_delete) {
            deleteAction();
        }
    }

    private void findViews() {
        btnAction = (ToggleButton) findViewById(R.id.btn_action);
        bottomBar = findViewById(R.id.lay_bottom_bar);
        btnMove = (TextView) findViewById(R.id.btn_move);
        btnDelete = (TextView) findViewById(R.id.btn_delete);
        gvStickers = (GridView) findViewById(R.id.list_stickers);
        imgAddHint = (ImageView) findViewById(R.id.img_add_hint);
    }

    private void setViewsListener() {
        btnAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onActionModeChange(isChecked);
            }
        });
        btnMove.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    private void initGridView() {
        stickList = new ArrayList<>();
        selectedStickers = new SparseBooleanArray();
        adapter = new CollectStickerAdapter(this, stickList, this, selectedStickers);
        gvStickers.setAdapter(adapter);

        gvStickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StickerCollectionItem item = (StickerCollectionItem) parent.getItemAtPosition(position);
                // Outside edit mode the placeholder opens the picker. In edit mode every tap on a
                // real sticker toggles selection by grid position; the placeholder is ignored.
                if (TextUtils.isEmpty(item.getId())) {
                    if (!editMode) {
                        addAction();
                    }
                } else {
                    // The checkbox state drives the map. For example, tapping position 3 twice
                    // first stores key 3 and then removes it.
                    CollectStickerViewHolder holder = (CollectStickerViewHolder) view.getTag();
                    holder.cbSelected.toggle();
                    if (holder.cbSelected.isChecked()) {
                        selectedStickers.put(position, true);
                    } else {
                        selectedStickers.delete(position);
                    }
                    onSelectedChangeListener();
                }
            }
        });
    }

    /**
     * The list is rebuilt from the manager each time, and a new empty StickerCollectionItem is
     * added last as the placeholder. Each StickerItem is cast to StickerCollectionItem, so the
     * collection must hold only that type.
     */
    private void updateData() {
        stickList.clear();
        List<StickerItem> stickItemList = manager.getCollectionStickers().getStickers();
        for (StickerItem i : stickItemList) {
            stickList.add((StickerCollectionItem) i);
        }
        StickerCollectionItem cameraItem = new StickerCollectionItem();
        stickList.add(cameraItem);
        adapter.notifyDataSetChanged();
    }

    private void updateUi() {
        onActionModeChange(editMode);
    }

    private void refreshUi(Remote remote) {
        DialogManager.dismissDialog();
        if (checkRemoteResult(remote)) {
            onActionModeChange(editMode);
        }
    }

    /**
     * A failure shows a toast. Result code -106 gives the network hint; other codes use
     * FNHttpResCodeUtil's hint, falling back to the network hint when that is empty. The returned
     * value is the request's success flag.
     */
    private boolean checkRemoteResult(Remote remote) {
        DialogManager.dismissDialog();
        FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
        boolean done = trans.isSuccess();
        if (!done) {
            String hint = (trans.getResCode() != -106) ? FNHttpResCodeUtil.getHint(trans.getAction(),
                    trans.getResCode(), trans.getResMsg()) : getString(R.string.process_failed_and_check_network);
            if (TextUtils.isEmpty(hint)) {
                hint = getString(R.string.process_failed_and_check_network);
            }
            ToastUtil.showToast(StickerCollectionEditActivity.this, hint);
        }
        return done;
    }

    /**
     * The selection is cleared on every call, including refreshes after a successful request, so
     * no stale grid positions carry over into the new state.
     */
    private void onActionModeChange(boolean isEdit) {
        editMode = isEdit;

        // 清空已选项
        selectedStickers.clear();

        adapter.setEditMode(editMode);

        if (editMode) {
            bottomBar.setVisibility(View.VISIBLE);
            onSelectedChangeListener();
        } else {
            bottomBar.setVisibility(View.GONE);
            onStickerNumChangeListener();
        }
    }

    private void onSelectedChangeListener() {
        // Move and delete are enabled only when at least one sticker is selected. With 2 selected,
        // the delete label becomes delete_number formatted with 2.
        int num = selectedStickers.size();

        boolean enable = num > 0;
        btnMove.setEnabled(enable);
        btnDelete.setEnabled(enable);

        String deleteStr = enable ? getString(R.string.delete_number, num) : getString(R.string.delete);
        btnDelete.setText(deleteStr);
    }

    private void onStickerNumChangeListener() {
        // More than one entry means at least one real sticker besides the placeholder. With only
        // the placeholder, editing is disabled and the add hint is shown.
        if (stickList.size() > 1) {
            btnAction.setEnabled(true);
            imgAddHint.setVisibility(View.GONE);
        } else {
            btnAction.setEnabled(false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgAddHint.getLayoutParams();
            // 仅在尚未设定时计算提示图标的位置
            if (layoutParams.topMargin == 0){
                layoutParams.topMargin = ScreenUtil.screenWidth / 4 + ScreenUtil.dpToPx(8);
                layoutParams.leftMargin = (int) (layoutParams.topMargin * 0.8);
                imgAddHint.setLayoutParams(layoutParams);
            }
            imgAddHint.setVisibility(View.VISIBLE);
        }
    }

    private void addAction() {
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)){
            addStickerFromLocal();
        }else{
            addStickerFromLocal();
        }
    }

    private void addStickerFromLocal() {
        // The picker opens only after storage permission is granted, with an output path of a
        // random compact UUID plus ".gif" in the image directory. When permission is not granted
        // and the result reports isDataString, a permission dialog for WRITE_EXTERNAL_STORAGE is
        // shown instead.
        PermissionHelper.requestPermission(this, AccountUtils.Permissions.getStoragePermissions(), 0, result ->{
            if (result.granted){
                String outputFile = StorageUtils.getImageDir() + File.separator + StringUtils.generateCompactUuid() + ".gif";
                PickImageActivity.startWithCropMode(StickerCollectionEditActivity.this, REQUEST_CODE_ADD_IMAGE,
                        1, outputFile, false, 1, false, true,
                        330, 330, PickOptions.CropMode.Sticker, null, false);
            }else if (result.isDataString()){
                PermissionHelper.processPermissionResults(StickerCollectionEditActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1}, AppCache.getString(R.string.permission_dialog_title), null);
            }
        });
    }

    private void moveAction() {
        // Moving needs at least one real sticker besides the placeholder.
        if (2 > stickList.size()) {
            return;
        }
        int size = selectedStickers.size();
        long[] ids = new long[size];
        for (int i = 0; i < size; i++) {
            // The keys of a SparseBooleanArray come in ascending order, so the ids follow grid
            // order. Each id must be a numeric string; the placeholder is never a key because
            // tapping it never adds a selection.
            String id = stickList.get(selectedStickers.keyAt(i)).getId();
            ids[i] = Long.parseLong(id);
        }
        StickerHelper.moveCollectStickersRequest(this, ids);
    }

    private void deleteAction() {
        // The ids are gathered only when the user confirms, from the selection held at that
        // moment. Cancelling leaves the selection as it is.
        DialogHelper.createConfirmDialog(this, null, getString(R.string.confirm_delete_sticker), false, new DialogHelper.DialogCallback() {

            @Override
            public void doOkAction() {
                int size = selectedStickers.size();
                long[] ids = new long[size];
                for (int i = 0; i < size; i++) {
                    String id = stickList.get(selectedStickers.keyAt(i)).getId();
                    ids[i] = Long.parseLong(id);
                }
                StickerHelper.deleteCollectStickersRequest(StickerCollectionEditActivity.this, ids);
            }

            @Override
            public void doCancelAction() {

            }
        }).show();
    }

}
