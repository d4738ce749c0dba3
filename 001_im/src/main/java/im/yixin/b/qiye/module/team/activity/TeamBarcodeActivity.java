/*
 * Shows a team's QR code, drawn locally from a URL fetched over HTTP, with options to save the
 * displayed card as a PNG or, for admins, to reset the code. onCreate reads the Team and an admin
 * flag from the intent, binds the views, builds the options dialog, and then calls
 * NimHttpClient.getQRCode. The reply arrives in onReceiveRemote under action 2021, where a
 * successful response is rendered with QrBitmapFactory. Reset goes through a confirmation dialog
 * to resetQRCode, and a successful 2022 result requests the code again. Saving snapshots the
 * barcode layout through the drawing cache, writes it to image storage, and registers the file
 * with the album and the media scanner.
 */
package im.yixin.b.qiye.module.team.activity;

import android.Manifest;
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

import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.res.GetQRCodeResInfo;
import im.yixin.b.qiye.network.http.trans.GetQRCodeTrans;
import im.yixin.b.qiye.network.http.trans.ResetQRTrans;
import im.yixin.qiye.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import app.dialog.DialogHelper;
import app.dialog.ListAlertDialog;
import app.file.FileUtil;
import app.file.FileUtils;
import qrcode.QrBitmapFactory;
import storage.StorageHelper;
import storage.StorageType;
import app.util.StringUtils;
import app.team.TeamNames;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

public class TeamBarcodeActivity extends TActionBarActivity implements View.OnClickListener {

    /**
     * Team passed as "EXTRA_DATA"; its id is used for both HTTP calls and the object is used for
     * the display name.
     */
    private Team team;

    private TextView teamName;

    private ImageView barcodeImage;

    private Bitmap barcodeBitmap;

    private ListAlertDialog optionsDialog;

    private TextView barcodeHint;

    private RelativeLayout barcodeLayout;

    /**
     * Defaults to false when the extra is absent, which hides the reset option.
     */
    private boolean isAdmin;

    private void initData() {
        team = (Team) getIntent().getSerializableExtra("EXTRA_DATA");
        isAdmin = getIntent().getBooleanExtra("EXTRA_IS_ADMIN", false);
    }

    private void initViews() {
        teamName = (TextView) findView(R.id.team_name);
        barcodeImage = (ImageView) findView(R.id.iv_barcode);
        teamName.setText(TeamNames.buildDisplayName(team));
        barcodeLayout = (RelativeLayout) findView(R.id.barcode_layout);
        barcodeHint = (TextView) findView(R.id.tv_barcode);

    }

    /**
     * Builds the view's drawing cache and returns a copy of it, since the cached bitmap belongs to
     * the view and goes away once caching is turned off. Returns null when no cache is produced or
     * any exception is thrown.
     */
    public static Bitmap captureView(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap source = view.getDrawingCache();
            if (source != null) {
                return Bitmap.createBitmap(source);
            }
        } catch (Exception e) {
        } finally {
            // Caching is turned off on every path, including after a successful copy.
            view.setDrawingCacheEnabled(false);
        }
        return null;
    }

    private void setupOptionsMenu() {
        optionsDialog = new ListAlertDialog(this);
        optionsDialog.addItemFromResource(R.string.team_save_in_phone, new ListAlertDialog.ItemClickAction() {

            @Override
            public void onClick() {
                saveBarcodeToPhone();
            }
        });

        // Only admins get the reset entry; every user gets the save entry.
        if (isAdmin) {
            optionsDialog.addItemFromResource(R.string.team_reset_barcode, new ListAlertDialog.ItemClickAction() {
                @Override
                public void onClick() {
                    confirmResetBarcode();
                }
            });
        }
    }

    private void setupRightButton() {
        View rightButton = ActionBarHelper.inflateActionBarView(this, R.layout.action_right_img_button);
        rightButton.setOnClickListener(this);
    }


    private void requestBarcode() {
        NimHttpClient.getQRCode(team.getId());
    }

    private void saveBarcodeToPhone() {
        String path = StorageHelper.getFilePath(StorageType.TYPE_IMAGE);
        // With no image storage path, the save stops at once after a failure toast.
        if (StringUtils.isEmptyString(path)) {
            ToastUtil.showToast(this, getString(R.string.team_code_save_fail));

            return;
        }

        // For example, a path of /images gives /images/qr_code_<random uuid>.png, so each save
        // creates a new file instead of overwriting.
        String filePath = path + "/" + generateFileName();
        File file = FileUtils.createFile(filePath);
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
            // The whole barcodeLayout is captured as currently drawn, not just barcodeBitmap.
            Bitmap bitmap = captureView(barcodeLayout);
            // When the capture fails, the already created file is closed and deleted so no empty
            // image is left behind.
            if (bitmap == null) {
                fos.close();
                file.delete();
                ToastUtil.showToast(this, getString(R.string.team_code_save_fail));
                return;
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            // The success toast shows the directory path, not the full file name.
            ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid320, path));
            FileUtil.saveImageToAlbum(this, filePath);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O or creation failure ends in the same failure toast after the stack trace is
            // logged.
            ToastUtil.showToast(this, getString(R.string.team_code_save_fail));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_barcode);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_394052)));
        setTitle(R.string.team_info_barcode);
        initData();
        initViews();
        setupRightButton();
        setupOptionsMenu();
        // The request is sent last, after the views the response handler writes to have been
        // bound.
        requestBarcode();
    }

    @Override
    public void onClick(View v) {
        if (optionsDialog != null) {
            optionsDialog.show();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            case 2021:
                // The hint is hidden first and becomes visible again only on the failure branch.
                barcodeHint.setVisibility(View.GONE);
                GetQRCodeTrans trans = (GetQRCodeTrans) remote.getBody();
                HttpResHintUtils.showHint(this, trans);
                if (trans.isSuccess()) {
                    GetQRCodeResInfo info = (GetQRCodeResInfo) trans.getResData();
                    // The QR bitmap is 150 dp converted to pixels, drawn black on white from the
                    // returned code URL.
                    barcodeBitmap = QrBitmapFactory.createQrBitmap(info.getCodeUrl(), ScreenUtil.dpToPx(150.0F), Color.BLACK, Color.WHITE);
                    barcodeImage.setImageBitmap(barcodeBitmap);
                    barcodeHint.setVisibility(View.GONE);
                } else {
                    // On failure the image becomes a failed placeholder, a red hint is shown, and
                    // a toast is raised.
                    barcodeImage.setImageResource(R.drawable.barcode_failed);
                    barcodeHint.setText(AppCache.getString(R.string.auto_gen_stringid318));
                    barcodeHint.setVisibility(View.VISIBLE);
                    barcodeHint.setTextColor(getResources().getColor(R.color.color_ff5151));
                    ToastUtil.showToast(TeamBarcodeActivity.this, AppCache.getString(R.string.auto_gen_stringid319));
                }
                break;
            case 2022:
                ResetQRTrans t = (ResetQRTrans) remote.getBody();
                HttpResHintUtils.showHint(this, t);
                if (t.isSuccess()) {
                    ToastUtil.showToast(TeamBarcodeActivity.this, getString(R.string.team_reset_code_success));
                    // After a successful reset the code is fetched again, so the image shows the
                    // new code.
                    requestBarcode();
                }
                break;
            case 10005:
                // The name is rebuilt from the same Team object held since onCreate.
                teamName.setText(TeamNames.buildDisplayName(team));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked: if granted the save is retried, otherwise the
        // rationale path runs.
        boolean ext_accepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (ext_accepted) {
            saveBarcodeToPhone();
        } else {
            showPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.can_not_use_sd),
                    getString(R.string.sd_tip));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public String generateFileName() {
        return "qr_code_" + UUID.randomUUID() + ".png";
    }

    public void showPermissionRationale(String permission, String title, String message) {

        // The dialog appears only when shouldShowRequestPermissionRationale returns false. The
        // platform returns false when the user has never been asked or has chosen not to be asked
        // again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            DialogHelper.showOneButtonDialog(this,
                    title,
                    message,
                    AppCache.getString(R.string.iknow),
                    false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
    }

    private void confirmResetBarcode() {
        DialogHelper.createConfirmDialog(TeamBarcodeActivity.this,
                null,
                getString(R.string.team_reset_code_tip),
                true,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        // Confirming sends the reset request; its result comes back to
                        // onReceiveRemote as action 2022.
                        NimHttpClient.resetQRCode(team.getId());
                    }
                }).show();
    }
}
