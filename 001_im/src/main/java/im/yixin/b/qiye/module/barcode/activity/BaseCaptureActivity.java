/*
 * Runs a QR scanning screen built on ZXingView. onCreate wires the buttons, sets the tip text and
 * requests camera permission. onStart restarts the camera when permission is already held, and
 * onStop stops it. Codes decoded from the live camera, or from a gallery image picked after
 * storage permission, both go to handleScanResult, which is empty here so that subclasses can
 * supply the handling. Scan vibration is limited to once per second, and every activity result is
 * also passed to QrResultHandler.
 */
package im.yixin.b.qiye.module.barcode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogManager;
import app.dialog.LoadingDialog;
import app.file.FileUtil;
import app.ui.toast.ToastUtil;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.netease.service.mine.MinePluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;

import permission.PermissionCallback;

import qrcode.QrCodeManager;
import qrcode.QrResultHandler;

import format.UriPathResolver;

public class BaseCaptureActivity extends TActionBarActivity implements View.OnClickListener, QRCodeView.Delegate {

    /**
     * Wall-clock time of the last vibration in milliseconds; vibrate compares against it.
     */
    private long lastVibrateTime = 0;
    private ZXingView scanView;
    /**
     * Set while a picked image is being decoded and dismissed by the decode callback or in
     * onDestroy.
     */
    private LoadingDialog loadingDialog;


    /**
     * Requires both the Android CAMERA grant and the app's own scene permission for the camera; if
     * either is missing, onStart does not start the camera.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && AccountUtils.hasScenePermission(AccountUtils.Permissions.camera().getSceneKey());
    }


    /**
     * A grant opens the gallery. A refusal goes on only when result.isDataString() is true; it
     * then runs a storage check whose denial closes the screen, while allowing it does nothing
     * further.
     */
    private void onPickPermissionResult(final PermissionFragment.PermissionResult result) {
        if (result.granted) {
            openGallery();
        } else {
            if (!result.isDataString()) {
                return;
            }

            PermissionHelper.checkPermissionsWithCallback(getContext(), 0, new AppScenePermission[] {
                    AccountUtils.Permissions.storage(),
            }, new PermissionCallback() {
                @Override
                public void onPermissionAllowed() {
                }

                @Override
                public void onPermissionDenied() {
                    finish();
                }
            });
        }
    }


    /**
     * Only a grant starts preview and detection; a refusal leaves the camera off.
     */
    private void onScanPermissionResult(final PermissionFragment.PermissionResult result) {
        if (result.granted) {
            scanView.startCamera();
            scanView.startSpotAndShowRect();
        }
    }

    /**
     * 处理选中的照片。
     */
    private void handlePickedImage(Intent data) {
        // Each early return (no intent, no Uri, or a path that is not an existing file) ends
        // without showing the loading dialog or calling handleScanResult.
        if (data == null) {
            return;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return;
        }

        String path = UriPathResolver.getPath(this, uri);
        if (!FileUtil.fileExists(path)) {
            return;
        }

        // The dialog stays up until the asynchronous decode calls back.
        loadingDialog = DialogManager.showLoadingDialog(getContext(), false);
        QrCodeManager.getInstance().decodeQrCodeAsync(path, new QrCodeManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The result string is passed on even when success is false, so handleScanResult
                // also receives the outcome of failed decodes.
                handleScanResult(result);
            }
        });
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // onActivityResult matches 0x10 to route the picked image to handlePickedImage.
        startActivityForResult(intent, 0x10);
    }

    @Override
    public void onReceiveRemote(Remote r) {

    }

    /**
     * Empty hook that receives every decoded string from both the camera and the gallery.
     */
    protected void handleScanResult(String result) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 震动200毫秒，一秒内最多震动一次
    private void vibrate() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a scan 600 ms after the last vibration returns here, while one 1000 ms or more
        // later vibrates and resets the timestamp.
        if (currentTimeMillis - lastVibrateTime < 1 * 1000) {
            return;
        }
        lastVibrateTime = currentTimeMillis;
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isOn) {
        // 环境亮度变化时，在扫描框提示文字后追加或移除相应提示
        String origin = scanView.getScanBoxView().getTipText();
        // The suffix is appended once when isOn is true. When isOn is false, it is removed
        // together with any text after it. The contains checks stop repeated callbacks from
        // stacking the suffix or cutting text when it is absent.
        String suffix = AppCache.getString(R.string.auto_gen_stringid179);
        if (isOn) {
            if (origin.contains(suffix)) {
                return;
            }
            scanView.getScanBoxView().setTipText(origin + suffix);
        } else {
            if (!origin.contains(suffix)) {
                return;
            }
            String newMsg = origin.substring(0, origin.indexOf(suffix));
            scanView.getScanBoxView().setTipText(newMsg);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // 处理打开相机失败的情况
        ToastUtil.show(this, getString(R.string.error_open_camera));
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // 处理扫描结果
        vibrate();

        handleScanResult(result);
        // Detection restarts after each result, so the camera keeps looking for the next code.
        scanView.startSpot();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 0x10 is decoded here, and every result, this one included,
        // also goes to QrResultHandler below.
        if (requestCode == 0x10) {
            if (resultCode == RESULT_OK) {
                handlePickedImage(data);
            }
        }

        QrResultHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_from_local_btn) {

            // The gallery opens only from the permission callback, once storage access is granted.
            PermissionHelper.requestPermissions((FragmentActivity) getContext(), new AppScenePermission[]{
                    AccountUtils.Permissions.storage(),
            }, 0, result -> onPickPermissionResult(result));

        } else if (v.getId() == R.id.light) {
            scanView.toggleFlashlight();
        } else if(v.getId() == R.id.my_qrcode){
            MinePluginHelper.startMyQrCodeActivity(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the camera is scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.barcode_capture_layout);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        setTitle(R.string.scan_barcode);
        cn.bingoogolapple.qrcode.core.BGAQRCodeUtil.setDebug(true);
        scanView = (ZXingView) findViewById(R.id.zxingview);
        scanView.setDelegate(this);

        findViewById(R.id.qr_from_local_btn).setOnClickListener(this);
        findViewById(R.id.light).setOnClickListener(this);
        findViewById(R.id.my_qrcode).setOnClickListener(this);
        // The gallery button is shown unless the launching intent sets EXTRA_CAPTURE_LOCAL to
        // false.
        findViewById(R.id.qr_from_local_btn).setVisibility(getIntent().getBooleanExtra("EXTRA_CAPTURE_LOCAL", true) ? View.VISIBLE : View.GONE);

        scanView.getScanBoxView().setTipText(getString(R.string.qr_code_tip_1));

        // The camera starts from here only when the grant callback arrives; onStart covers the
        // case where permission was already held.
        PermissionHelper.requestPermissions((FragmentActivity) getContext(), new AppScenePermission[]{
                AccountUtils.Permissions.camera(),
        }, 0, result -> onScanPermissionResult(result));


    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-pending decode dialog so it does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!hasCameraPermission()) {
            return;
        }

        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is released each time the screen stops, and onStart starts it again.
        scanView.stopCamera();
        super.onStop();

    }
}
