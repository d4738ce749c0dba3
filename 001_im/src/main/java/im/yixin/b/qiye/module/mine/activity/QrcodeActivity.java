/*
 * Shows a scannable code for either a team or the signed-in user, chosen by the EXTRA_DATA extra,
 * and lets the user save or reset it. onCreate reads the extra, fills the views and asks
 * MineHttpClient for the code. The reply arrives in onReceiveRemote, which draws the code bitmap
 * or a failure state. Saving goes through the file permission flow, then captures qrcodeLayout
 * into a PNG in image storage and adds it to the album. Reset needs a confirmation dialog and
 * repeats the request with reset set to true.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.network.http.MineHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.res.QRCodeResInfo;
import im.yixin.b.qiye.network.http.trans.QRCodeTrans;
import im.yixin.qiye.R;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.file.FileUtil;
import app.file.FileUtils;
import qrcode.QrBitmapFactory;
import storage.StorageHelper;
import storage.StorageType;
import app.team.TeamNames;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * 群/个人二维码
 */
public class QrcodeActivity extends TActionBarActivity implements View.OnClickListener {
    /**
     * Holds the last bitmap built in onReceiveRemote; saving captures qrcodeLayout and does not
     * read this field.
     */
    private Bitmap qrcodeBitmap;

    /**
     * True only when EXTRA_DATA held a Team; then team is set and contact stays null, otherwise
     * contact is expected to be set.
     */
    private boolean isTeam;

    private Team team;

    private Contact contact;

    private TextView tipText;

    private TextView nameText;

    private TextView descText;

    private TextView qrcodeText;

    private ImageView qrcodeImage;

    private HeadImageView avatarImage;

    private RelativeLayout qrcodeLayout;

    /**
     * Callers fill the intent themselves, with EXTRA_DATA holding a Team or Contact; launch only
     * sets the target component, so the extras already in the intent go along with it.
     */
    public static void launch(Context context, Intent it) {
        it.setComponent(new ComponentName(context, QrcodeActivity.class));
        context.startActivity(it);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, which fits the single storage permission
        // involved; on grant the image is saved at once.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // On denial this may show a one-button explanation dialog; it does not ask for the
            // permission again.
            requestStoragePermission(permission, getString(R.string.can_not_use_sd), getString(R.string.sd_tip));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initData() {
        // A Team extra selects team mode and a Contact extra selects personal mode; anything else
        // leaves both fields null and the title set for personal mode.
        Serializable extra = getIntent().getSerializableExtra("EXTRA_DATA");

        if (extra instanceof Team) {
            isTeam = true;
            team = (Team) extra;
        } else if (extra instanceof Contact) {
            contact = (Contact) extra;
        }

        setTitle(isTeam ? R.string.team_info_barcode : R.string.personal_qrcode);
    }

    private void initViews() {
        // In team mode the reset button is hidden when the signed-in account is among the normal
        // members and is neither Manager nor Owner; if the account is not found there, the button
        // stays visible.
        if (isTeam) {
            List<TeamMember> members = TeamDataCache.getInstance().getNormalMembers(team.getId());
            for (TeamMember m : members) {
                if (m.getAccount().equals(AppCache.getAccount())) {
                    if (!isManager(m)) {
                        findView(im.yixin.qiye.mine.R.id.bt_reset).setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        nameText = findView(im.yixin.qiye.mine.R.id.tv_name);
        descText = findView(im.yixin.qiye.mine.R.id.tv_desc);
        qrcodeText = findView(im.yixin.qiye.mine.R.id.tv_qrcode);
        tipText = findView(im.yixin.qiye.mine.R.id.tv_tip);
        qrcodeImage = findView(im.yixin.qiye.mine.R.id.iv_qrcode);
        avatarImage = findView(im.yixin.qiye.mine.R.id.iv_avatar);
        findView(im.yixin.qiye.mine.R.id.bt_save).setOnClickListener(this);
        findView(im.yixin.qiye.mine.R.id.bt_reset).setOnClickListener(this);
        qrcodeLayout = findView(im.yixin.qiye.mine.R.id.qrcode_layout);

        // Needs team set in team mode and contact set otherwise; the description shows the member
        // count for a team or the nickname for a person.
        nameText.setText(isTeam ? TeamNames.buildDisplayName(team) : contact.getName());
        descText.setText(isTeam ? "当前群成员" +team.getMemberCount() + "人" : contact.getNick());
        tipText.setText(getString(isTeam ? R.string.team_barcode_tip : R.string.personal_qrcode_tip));

        // Personal mode shows the avatar of the signed-in account from AppCache, not one taken
        // from the contact extra.
        if (!isTeam) {
            avatarImage.loadContactAvatar(AppCache.getAccount());
        }

    }

    /**
     * 把视图绘制成位图，失败时返回 null
     */
    public static Bitmap captureView(View view) {
        // Any exception while building the drawing cache yields null, and finally turns the cache
        // off on every path, including the successful return.
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            return Bitmap.createBitmap(view.getDrawingCache());
        } catch (Exception e) {
            return null;
        } finally {
            view.setDrawingCacheEnabled(false);
        }
    }

    private boolean isManager(TeamMember m) {
        if (m == null) {
            return false;
        }
        // Both Manager and Owner count here; a null member does not.
        return m.getType() == TeamMemberType.Manager || m.getType() == TeamMemberType.Owner;
    }

    private void onPermissionResult(PermissionFragment.PermissionResult result) {
        if (result.granted) {
            saveImage();
        }
    }

    private void requestQrCode(boolean reset) {
        // Category 2 is sent for a team and 1 for a person; the id string must parse as an int,
        // for example "10086" gives 10086, or parseInt throws NumberFormatException.
        int category = isTeam ? 2 : 1;
        int partnerID = Integer.parseInt(isTeam ? team.getId() : contact.getUserId());
        MineHttpClient.getQRCode(category, partnerID, reset);
    }

    private void saveImage() {

        // An empty storage path ends the save with the failure toast before any file is created.
        final String path = StorageHelper.getFilePath(StorageType.TYPE_IMAGE);
        if (StringUtils.isEmptyString(path)) {
            ToastUtil.showToast(this, getString(R.string.team_code_save_fail));
            return;
        }
        // newFileName adds a random UUID, so each save writes a new file next to earlier ones.
        File file = FileUtils.createFile(path + "/" + newFileName());

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                    file))) {
            // The whole qrcodeLayout is drawn into the PNG, so the saved image is what that layout
            // shows, not just qrcodeBitmap.
            Bitmap qr = captureView(qrcodeLayout);

            // A failed capture is turned into an exception so it reaches the same catch block and
            // failure toast as I/O errors.
            if (null == qr)
                throw new IllegalStateException("capture failed");
            qr.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid320, path));

            // After writing, the file is added to the album and announced to the media scanner so
            // gallery apps can list it.
            FileUtil.saveImageToAlbum(this, file.getPath());
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.team_code_save_fail));
        }
    }

    /**
     * 确认后重置二维码
     */
    private void showResetDialog() {
        // Only the OK action sends a reset request; cancel does nothing.
        DialogHelper.DialogCallback callback = new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
                requestQrCode(true);
            }

            @Override
            public void doCancelAction() {
            }
        };

        DialogHelper.createConfirmDialog(this, null,
                getString(R.string.team_reset_code_tip),
                true, callback).show();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == im.yixin.qiye.mine.R.id.bt_save) {
            AppScenePermission permission = AccountUtils.Permissions.getFilePermissions();
            // Saving the code image needs the file (storage) permission. onPermissionResult saves
            // the image only when it is granted.
            PermissionHelper.requestPermission(this, permission, 0, this::onPermissionResult);
        } else if (id == im.yixin.qiye.mine.R.id.bt_reset) {
            showResetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle onSaveInstance) {
        super.onCreate(onSaveInstance);
        setContentView(im.yixin.qiye.mine.R.layout.activity_qrcode);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.color_F6F6F6)));
        initData();
        initViews();
        // The first request uses reset false and runs after initViews, because onReceiveRemote
        // writes into qrcodeImage and qrcodeText.
        requestQrCode(false);
    }

    @Override
    public void onReceiveRemote(final Remote r) {
        // Any remote event dismisses the current dialog before its action is checked.
        DialogManager.dismissDialog();
        QRCodeTrans qrCodeTrans = null;

        if (r.getAction() == 2021) {
            qrCodeTrans = (QRCodeTrans) r.getBody();
            if (qrCodeTrans.isSuccess()) {
                // The side is the screen width minus two 80 dp margins: on a 1080 px wide screen
                // where 80 dp is 240 px, the image becomes 1080 - 480 = 600 px square.
                int imgSize = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(80.0F) * 2;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrcodeImage.getLayoutParams();
                params.width = imgSize;
                params.height = imgSize;
                qrcodeImage.setLayoutParams(params);

                QRCodeResInfo qrCodeResInfo = (QRCodeResInfo) qrCodeTrans.getResData();
                // The code bitmap encodes the returned URL, drawn black on white.
                Bitmap b = QrBitmapFactory.createQrBitmap(qrCodeResInfo.getUrl(), ScreenUtil.dpToPx(imgSize), Color.BLACK, Color.WHITE);

                qrcodeImage.setImageBitmap(b);
                qrcodeText.setVisibility(View.GONE);
                qrcodeBitmap = b;
            } else {
                // On failure the placeholder image and red error text are shown along with a
                // toast.
                qrcodeImage.setImageResource(R.drawable.barcode_failed);
                qrcodeText.setText(AppCache.getString(R.string.auto_gen_stringid318));
                qrcodeText.setVisibility(View.VISIBLE);
                qrcodeText.setTextColor(getResources().getColor(R.color.color_ff5151));
                ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid319));
            }
        }

        // Failed replies also get the shared HTTP hint; for other actions qrCodeTrans stays null
        // and nothing more is shown.
        if (qrCodeTrans != null && !qrCodeTrans.isSuccess()) {
            HttpResHintUtils.showHint(this, qrCodeTrans);
        }
    }

    /**
     * 生成图片名
     */
    public String newFileName() {
        // Produces names such as qr_code_ followed by a random UUID and .png.
        return "qr_code_" + UUID.randomUUID() + ".png";
    }

    public void requestStoragePermission(String permission, String title, String message) {
        // hasPermission holds the rationale flag from shouldShowRequestPermissionRationale, so the
        // dialog appears only when Android reports no rationale to show, and its button only
        // closes it.
        boolean hasPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        if (!hasPermission) {
            DialogHelper.showOneButtonDialog(this, title, message, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
