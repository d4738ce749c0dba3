/*
 * Runs a chain of permission requests one entry at a time. pending holds permission names and
 * AppScenePermission items, and index marks the current entry. Each answer advances index and
 * dispatches the next entry, or ends the chain through notifyResult, which reports the last
 * answered entry to the callback and empties pending. Both launchers are registered in onCreate.
 * setPermissions starts the chain at once if the fragment is added; otherwise onCreate starts it.
 * Names launched are remembered in requestedPermissions so that requestPermissionItem can mark
 * their scenes granted.
 */
package im.yixin.qiye.common.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import app.log.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* Fragment 类，用于处理权限请求
*
*/
public class PermissionFragment extends Fragment {

    // 用于启动单个权限请求的 ActivityResultLauncher
    private ActivityResultLauncher<String> requestPermissionLauncher;
    // 用于启动多个权限请求的 ActivityResultLauncher
    private ActivityResultLauncher<String[]> multiPermissionLauncher;
    // 当前处理的权限索引
    private int index = 0;
    // 待处理的权限列表
    private List<Object> pending = new ArrayList<>(0);
    // 已请求的权限列表
    private List<String> requestedPermissions = new ArrayList<>();
    // 权限请求结果的回调接口
    private Consumer<PermissionResult> callback;
    // 权限请求对话框
    private PermissionDialog dialog;

    /**
    * 清空待处理的权限列表并重置索引
     */
    private void clearPending() {
        // A new list replaces the old one instead of being cleared, so the list captured by
        // notifyResult stays intact.
        pending = new ArrayList<>(0);
        index = 0;
    }

    /**
    * 处理权限请求结果
    *
    * @param result 权限请求结果
     */
    private void handleResult(Boolean result) {
        // Answers the scene detail dialog. A grant does not advance index, so the entry at index
        // is dispatched again and requestPermissionItem checks its scene state once more. A denial
        // advances first so that notifyResult reports this entry.
        if (result) {
            // 权限已授予
            if (index < pending.size()) {
                // 检查待处理的权限列表中是否还有更多权限
                if (pending.get(index) instanceof String) {
                    // 请求下一个权限
                    requestPermissionByName(pending.get(index).toString());
                } else if (pending.get(index) instanceof AppScenePermission) {
                    // 请求下一个应用场景权限
                    requestPermissionItem((AppScenePermission) pending.get(index));
                }
            } else {
                // 所有权限都已处理完毕，调用回调函数
                notifyResult(true);
            }
        } else {
            // 权限被拒绝
            advanceIndex();
            notifyResult(false);
        }
    }

    /**
    * 移动待处理权限列表的索引
     */
    private void advanceIndex() {
        index++;
    }

    /**
    * 权限请求结果的回调函数
    *
    * @param granted 权限请求结果
     */
    private void onRequestResult(Boolean granted) {
        // Advancing first makes notifyResult report pending.get(index - 1), the entry that just
        // answered. Example with two entries: a grant at index 0 moves to index 1 and dispatches
        // entry 1; its grant moves to index 2, past the end, so notifyResult(true) reports entry
        // 1.
        advanceIndex();
        if (dialog != null) {
            try {
                // 隐藏权限请求对话框
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        
        if (granted) {
            // 权限已授予
            LogHelper.info("-->>", "授权成功");
            if (index < pending.size()) {
                // 检查待处理的权限列表中是否还有更多权限
                if (pending.get(index) instanceof String) {
                    // 请求下一个权限
                    requestPermissionByName(pending.get(index).toString());
                } else if (pending.get(index) instanceof AppScenePermission) {
                    // 请求下一个应用场景权限
                    requestPermissionItem((AppScenePermission) pending.get(index));
                }
            } else {
                // 所有权限都已处理完毕，调用回调函数
                notifyResult(granted);
            }
        } else {
            // 权限被拒绝，调用回调函数
            LogHelper.info("-->>", "授权失败");
            notifyResult(granted);
        }
    }

    /**
    * 调用回调函数
    *
    * @param granted 权限请求结果
     */
    private void notifyResult(boolean granted) {
        // Local copies keep the finished list and its position, since clearPending swaps in a new
        // empty list and sets index back to 0.
        List<Object> done = pending;
        int position = index;
        // 清空待处理的权限列表并重置索引 (before the callback, which may start the next request on this fragment)
        clearPending();
        if (callback != null) {
            try {
                // 调用回调函数
                // Reports the entry before index, since the paths that end the chain advance
                // first; e.g. index 1 reports pending.get(0). At index 0 the first entry is
                // reported.
                position = position - 1 >= 0 ? position - 1 : position;
                // Exceptions from the callback are only logged.
                callback.accept(new PermissionResult(granted, done.get(position)));
            } catch (Exception e) {
                // 处理回调异常
                LogHelper.info("error", e.toString());
            }
        }
    }

    /**
    * 清空已请求的权限列表
     */
    public void clearRequested() {
        // Until this is called, requestPermissionItem treats any scene whose permission name was
        // launched earlier in this fragment as granted.
        if (requestedPermissions != null) {
            requestedPermissions.clear();
        }
    }

    /**
    * 创建 Fragment 实例
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so pending, index and the
        // callback survive the activity being recreated.
        setRetainInstance(true);
        
        // 初始化 ActivityResultLauncher
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                // 权限请求结果的回调函数
                onRequestResult(result);
            }
        });

        multiPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // 检查所有权限是否都被授予
                for (Map.Entry<String, Boolean> permission : result.entrySet()) {
                    if (!permission.getValue()) {
                        // 有权限未被授予，调用回调函数
                        onRequestResult(false);
                        return;
                    }
                }
                // 所有权限都已授予，调用回调函数
                onRequestResult(true);
            }
        });

        // Starts the chain when setPermissions ran before the fragment was added; this expects
        // pending to hold at least one entry.
        if (pending.get(index) instanceof String) {
            // 请求下一个权限
            requestPermissionByName(pending.get(index).toString());
        } else if (pending.get(index) instanceof AppScenePermission) {
            // 请求下一个应用场景权限
            requestPermissionItem((AppScenePermission) pending.get(index));
        }
    }

    /**
    * 请求权限
    *
    * @param permission 权限名称
     */
    public void requestPermission(String permission) {
        // 检查当前 Android 版本是否需要请求媒体权限
        if ((permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // From API 33 the storage permissions are covered by READ_MEDIA_IMAGES and
            // READ_MEDIA_VIDEO, and either one already granted counts as success.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 检查是否已授予图片或视频权限
                if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                    // 已授予图片或视频权限，直接授予权限
                    onRequestResult(true);
                } else {
                    // 请求图片和视频权限
                    String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                    multiPermissionLauncher.launch(mediaPermissions);
                    // The original storage name, not the media names, is recorded for later
                    // requestPermissionItem checks.
                    requestedPermissions.add(permission);
                }
                // 返回
                return;
            }
        }
        
        // 请求权限
        requestedPermissions.add(permission);
        // Other permissions, and storage below API 33, are recorded and launched, and the answer
        // arrives in onRequestResult.
        requestPermissionLauncher.launch(permission);
    }

    /**
    * 请求应用场景权限
    *
    * @param item 应用场景权限
     */
    public void requestPermissionItem(AppScenePermission item) {
        // A name launched earlier in this fragment marks its scene granted. For example,
        // setPermissions puts the names before the items, so an item whose name was just launched
        // and granted lands here.
        if (requestedPermissions.contains(item.getPermission())) {
            // 权限已请求，保存授权状态
            AccountUtils.setSceneGranted(item.getSceneKey(), true);
        }
        
        // A granted scene skips the detail dialog and counts as a grant for the chain.
        if (AccountUtils.isSceneGranted(item.getSceneKey())) {
            // 权限已授予，直接授予权限
            onRequestResult(true);
            return;
        }
        
        // 显示权限请求详情对话框
        PermissionFragment fragment = this;
        // The dialog's answer goes to handleResult, not to onRequestResult.
        PermissionRequester.showPermissionDetailDialog(this.getContext(), item, granted -> fragment.handleResult(granted));
    }

    /**
    * 请求权限
    *
    * @param permission 权限名称
     */
    public void requestPermissionByName(String permission) {
        // 获取权限信息
        PermissionRequester.PermissionInfo info = PermissionRequester.INSTANCE.getPermissionInfo(permission);
        // A name PermissionRequester has no info for ends the chain with false; advancing first
        // makes notifyResult report this name.
        if (info == null) {
            // 权限信息为空，调用回调函数
            advanceIndex();
            notifyResult(false);
            return;
        }
        
        // 0 is PackageManager.PERMISSION_GRANTED, so no dialog is shown and the name is not added
        // to requestedPermissions.
        if (ContextCompat.checkSelfPermission(getContext(), permission) == 0) {
            // 权限已授予，直接授予权限
            onRequestResult(true);
            return;
        } else {
            // 权限未授予，显示权限请求对话框
            dialog = PermissionDialog.Companion.newInstance(info.getTitle(), info.getContent(), info.getIcon());
            dialog.showDialog(getActivity());
            
            // 请求权限
            requestPermission(info.getPermission());
        }
    }

    /**
    * 设置待处理的权限列表
    *
    * @param permissions 待处理的权限列表
     */
    public void setPermissions(List<AppScenePermission> permissions) {
        // 清空待处理的权限列表并重置索引
        clearPending();
        
        // 添加权限到待处理的权限列表
        for (AppScenePermission permission : permissions) {
            // Names go first and the items follow: for items A and B, pending becomes [A's name,
            // B's name, A, B].
            pending.add(permission.getPermission());
        }
        pending.addAll(permissions);
        
        // 如果已添加到 Activity，开始请求权限
        if (isAdded()) {
            if (pending.get(index) instanceof String) {
                requestPermissionByName(pending.get(index).toString());
            } else if (pending.get(index) instanceof AppScenePermission) {
                requestPermissionItem((AppScenePermission) pending.get(index));
            }
        }
    }

    /**
     * @param callback 权限请求结果的回调接口
     */
    public void setResultCallback(Consumer<PermissionResult> callback) {
        // It is read only when a chain ends, so it can be set before or after setPermissions.
        this.callback = callback;
    }

    /**
    * 权限请求结果
     */
    public static class PermissionResult {
        /**
         * True only when every entry up to the reported one was granted.
         */
        public boolean granted;
        /**
         * The pending entry reported by notifyResult, either a permission name String or an
         * AppScenePermission.
         */
        private Object data;

        public PermissionResult(boolean granted, Object data) {
            this.granted = granted;
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        public boolean isDataString() {
            return data instanceof String;
        }
    }
}
