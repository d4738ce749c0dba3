/*
 * Shows which of six permission groups the app currently holds, as a list, and offers a link to
 * the system's app-details screen where the user can change them. onCreate inflates the layout,
 * wires the views in initView, then loadPermissionItems rebuilds the shared permissions list and
 * removes every entry not fully granted. PermissionAdapter reads that same list directly. onResume
 * rebuilds the list and notifies the adapter, so coming back from system settings shows the
 * current grants. One of two tip texts is shown, depending on whether any entry remains.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.mine.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemPermissionManagerActivity extends TActionBarActivity {
    private RecyclerView permissionListView;

    private PermissionAdapter adapter;

    /**
     * Written only by loadPermissionItems and read directly by PermissionAdapter; it is cleared
     * and refilled in place, so the adapter must be notified after every reload.
     */
    private List<PermissionItem> permissions = new ArrayList<>();

    private View tipsView;

    private View emptyTipsView;

    private TextView skipSettingsView;

    private void initToolbar() {
        setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.system_permission_manager);
    }

    private void initView() {
        initToolbar();
        permissionListView = findViewById(R.id.permission_list_view);
        permissionListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tipsView = findViewById(R.id.tips_text);
        emptyTipsView = findViewById(R.id.empty_tips_text);
        adapter = new PermissionAdapter();
        permissionListView.setAdapter(adapter);
        skipSettingsView = findViewById(R.id.skip_system_settings);
        // Wrapping the label in <u> and passing it through Html.fromHtml draws it underlined, like
        // a link.
        skipSettingsView.setText(Html.fromHtml("<u>" + getString(R.string.goto_system_setting) + "</u>"));
        skipSettingsView.setOnClickListener(v -> openAppSettings());
    }

    /**
     * Overlay access is granted on a separate settings screen, so it is checked here with
     * Settings.canDrawOverlays rather than through checkSelfPermission.
     */
    private boolean canDrawOverlays() {
        return Settings.canDrawOverlays(this);
    }

    /**
     * An entry counts as granted only when every permission it lists is granted; a null or empty
     * array counts as granted. Example: location lists fine and coarse; with only coarse granted,
     * fine returns PERMISSION_DENIED, so the entry is dropped.
     */
    private boolean hasAllPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void loadPermissionItems() {
        permissions.clear();
        // Entries keep this insertion order on screen; each holds permission names, a title, a
        // description and an icon resource.
        permissions.add(new PermissionItem(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                "存储", "发送设备上的照片、媒体内容和文件等功能", R.drawable.permission_extern_save));
        permissions.add(new PermissionItem(new String[]{Manifest.permission.READ_PHONE_STATE},
                "电话", "读取通话状态和移动网络信息、设备信息", R.drawable.permission_call_phone));
        permissions.add(new PermissionItem(new String[]{Manifest.permission.RECORD_AUDIO},
                "麦克风", "发送语音消息，进行音视频通话", R.drawable.permission_audio));
        permissions.add(new PermissionItem(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION},
                "位置信息", "发送位置或考勤打卡，提供与地理位置相关的搜索", R.drawable.permission_location));
        permissions.add(new PermissionItem(new String[]{Manifest.permission.CAMERA},
                "相机", "拍摄后发送图片或视频，使用视频通话、扫一扫等功能", R.drawable.permission_camera));
        permissions.add(new PermissionItem(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW},
                "悬浮窗", "使用语音和视频通话最小化", R.drawable.permission_float_window));
        // Keep only the permissions that are currently granted
        Iterator<PermissionItem> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            PermissionItem item = iterator.next();
            // The overlay entry is recognised only by its title text. If that title changes above
            // but not here, the entry goes through hasAllPermissions instead of canDrawOverlays.
            if (item.title.equals("悬浮窗")) {
                if (!canDrawOverlays()) {
                    iterator.remove();
                }
            } else if (!hasAllPermissions(item.permissions)) {
                iterator.remove();
            }
        }
        // INVISIBLE keeps the tips text's space in the layout, while GONE collapses the
        // empty-state text.
        if (permissions.size() <= 0) {
            emptyTipsView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.INVISIBLE);
        } else {
            emptyTipsView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    private void openAppSettings() {
        // The "package" URI built from this app's package name opens the details page for this
        // app, where its permissions can be toggled.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", getPackageName(), null));
        // Starts the settings screen as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission_manager);
        // initView must run before loadPermissionItems, because loading sets visibility on the tip
        // views found there and the adapter must exist to show the list.
        initView();
        loadPermissionItems();
    }

    /**
     * Has no copy of its own: count and bound data come straight from the outer permissions list.
     */
    private final class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {

        @NonNull
        @Override
        public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PermissionViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.view_permission_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
            holder.bind(permissions.get(position));
        }

        @Override
        public int getItemCount() {
            return permissions.size();
        }
    }

    /**
     * Looks up the three views once in the constructor; bind only assigns values.
     */
    private final class PermissionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        TextView nameView;

        TextView descView;

        public PermissionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.perm_icon);
            nameView = itemView.findViewById(R.id.perm_name);
            descView = itemView.findViewById(R.id.perm_desc);
        }

        public void bind(PermissionItem item) {
            icon.setImageResource(item.iconRes);
            nameView.setText(item.title);
            descView.setText(item.description);
        }
    }

    /**
     * Plain data holder; its package-private fields are read by the loader's filter and by
     * PermissionViewHolder.bind.
     */
    public static class PermissionItem {
        String[] permissions;

        String title;

        String description;

        int iconRes;

        public PermissionItem(String[] permissions, String title, String description, int res) {
            this.permissions = permissions;
            this.title = title;
            this.description = description;
            this.iconRes = res;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that grants changed in system settings appear.
        // notifyDataSetChanged is needed because the list was mutated in place.
        loadPermissionItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
