/*
 * Shows a cloud-disk file message with a type icon, name and formatted size, and opens the file
 * when the content is tapped. bindContent caches the attachment's file meta in a field;
 * onContentClick first checks whether the cloud-disk app is available through an AppStatusChecker,
 * and only then does openFile check the network and hand the meta to the cloud-disk plugin. The
 * plugin's callback replaces the cached meta, so later taps use the version it returns.
 */
package app.chat.item;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import app.file.FileUtil;
import app.ui.toast.ToastUtil;
import file.icon.FileIconResolver;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.app.qiye.module.session.extension.CloudDiskFileAttachment;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AppStatusChecker;
import app.dialog.DialogHelper;
import im.yixin.qiye.R;

public class FileHolder  extends BaseMessageItem {

    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;

    /**
     * Set on every bind and replaced by the plugin callback in openFile; null means there is
     * nothing to open.
     */
    private TeamFileMetaInterface fileMeta;
    private CloudDiskFileAttachment attachment;


    public FileHolder() {
    }

    @Override
    protected int getLeftBackground() {
        return R.drawable.nim_message_item_file_background;
    }

    @Override
    protected void onContentClick() {

        // A message whose attachment had no file meta ignores taps.
        if (fileMeta == null) {
            return;
        }

        // The checker is stored in the inherited helper field and receives this item's position
        // with the callbacks below.
        helper = new AppStatusChecker();
        helper.bindAppCallback(new AppStatusChecker.AppStatusListener() {
            @Override
            public AppAideHelper.AppStatus appStatus() {

                // Availability is looked up by the local cloud-disk action URL, not by an app id.
                return AppAideHelper.getAppStatusByUrl("yixinwork://local_actions/clouddisk");
            }

            @Override
            public void onAppExist() {
                openFile();
            }

            @Override
            public void onAppNotExist(AppAideHelper.AppStatus status) {
                // A status of none shows the unavailable message and invisible asks the user to
                // open it on PC; any other status shows nothing.
                if (status == AppAideHelper.AppStatus.none) {
                    DialogHelper.showAlertDialog(context, null, AppCache.getString(R.string.app_unsale2), AppCache.getString(R.string.confirm2),
                            true, null);
                } else if (status == AppAideHelper.AppStatus.invisible) {
                    DialogHelper.showAlertDialog(context, null, context.getString(R.string.open_in_pc), AppCache.getString(R.string.confirm2),
                            true, null);
                }
            }
        }, context, position);
    }

    @Override
    protected int getRightBackground() {
        return R.drawable.nim_message_item_file_background;
    }

    @Override
    protected void bindContent() {
        attachment = (CloudDiskFileAttachment)message.getAttachment();
        fileMeta = attachment.getTeamFileMeta();
        bindFile(fileMeta);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void findViews() {
        iconView = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
        nameView = (TextView) view.findViewById(R.id.message_item_file_name_label);
        sizeView = (TextView) view.findViewById(R.id.message_item_file_status_label);
    }

    private void openFile() {
        // Checks connectivity before touching the plugin, so offline taps only show a toast.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            ToastUtil.showToast(AppCache.getContext(), R.string.net_broken);
            return;
        }

        // Runs before the inherited activity field is handed to the plugin.
        ensureActivity();
        CloudDiskPluginHelper.checkAndOpenFile(activity, fileMeta, new Consumer<TeamFileMetaInterface>() {
            @Override
            public void accept(TeamFileMetaInterface teamFileMetaInterface) {
                // Keeps the meta the plugin returns so the next tap opens that version.
                fileMeta = teamFileMetaInterface;
            }
        });
    }

    private void bindFile(TeamFileMetaInterface file) {
        // With no meta the icon, name and size views keep whatever they showed before.
        if (file == null) {
            return;
        }

        // The icon is chosen from the file name, so the name's extension decides which type icon
        // appears.
        int imageResId = FileIconResolver.getSessionIconForFileName(file.getName());
        iconView.setImageResource(imageResId);
        nameView.setText(file.getName());
        sizeView.setText(FileUtil.formatSize(file.getSize()));
    }
}
