/*
 * Shows a fingerprint dialog that unlocks the app, or, in record mode, checks a fingerprint before
 * it is saved as the unlock method. onCreate loads the stored failure count, generates an
 * AndroidKeyStore AES key and builds an encrypting cipher from it. onResume opens the dialog; its
 * show listener starts authentication and its dismiss listener cancels it. Authentication
 * callbacks count failures into UnlockConfig, pass success to finishUnlock and react to lockout.
 * onPause cancels a running scan, and onDestroy dismisses the dialog, which cancels through the
 * dismiss listener.
 */
package im.yixin.b.qiye.common.unlock.fragment;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unlock.FingerprintHelper;
import unlock.UnlockConfig;

import im.yixin.qiye.R;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import fingerprint.FingerprintDialog;

import app.ui.toast.ToastUtil;

public class BiometricUnlockFragment extends UnlockBaseFragment {

    public static final String TAG = "BiometricUnlockFragment";
    /**
     * Current fingerprint dialog; replaced on each showDialog and set to null after a lockout
     * outside record mode.
     */
    private FingerprintDialog dialog;
    private boolean cancelled;
    /**
     * Signal for the running scan; null when no scan has started or after cancelAuthenticate.
     */
    private CancellationSignal cancellationSignal;
    private View fingerprintView;
    private FingerprintManager fingerprintManager;
    private Cipher cipher;
    private KeyStore keyStore;
    /**
     * True when the fragment was built by newInstance(true): success then stores the unlock type,
     * lockout finishes the activity, and the icon gets no click handler.
     */
    private boolean recordMode;

    private void authenticate(Cipher cipher) {
        cancelled = false;
        // A new signal is made for each attempt, because a CancellationSignal stays cancelled once
        // cancel has been called.
        cancellationSignal = new CancellationSignal();
        // When fingerprint is unavailable no scan starts, although the signal has still been
        // replaced.
        if (FingerprintHelper.isFingerprintAvailable(getActivity()))
            fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // 7: FINGERPRINT_ERROR_LOCKOUT
                    if (errMsgId == 7) {
                        ToastUtil.showToast(getContext(), String.valueOf(errString));
                        // In record mode the whole activity closes; otherwise only the dialog goes
                        // away, and the fingerprint icon can reopen it.
                        if (recordMode)
                            getActivity().finish();
                        else if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }

                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                }

                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (recordMode) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        // Unlock type 1 is stored only in record mode, before finishUnlock closes
                        // the activity.
                        UnlockConfig.getInstance().setUnlockType(1);
                    }
                    finishUnlock();
                }

                public void onAuthenticationFailed() {
                    // The count is kept in UnlockConfig and read back in onCreate, so with a
                    // stored count of 3, two more failures reach 5, and 5 - 5 = 0 opens the
                    // max-attempts dialog.
                    attemptCount++;
                    UnlockConfig.getInstance().setFingerprintErrorCount(attemptCount);
                    if (getMaxAttempts() - attemptCount <= 0) {
                        showMaxAttemptsDialog();
                    } else {
                        if (dialog != null)
                            dialog.showAttemptsLeft(attemptCount, getMaxAttempts());
                    }
                }
            }, null);
    }

    /**
     * Does nothing when no signal is held, so repeated calls from onPause, dialog dismissal and
     * onDestroy have no further effect.
     */
    private void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            cancelled = true;
        }
    }

    private void initView() {
        // Runs from onViewCreated, so getView() already returns the inflated fingerprint layout.
        fingerprintView = getView().findViewById(R.id.finger_print);
        if (!recordMode)
            fingerprintView.setOnClickListener(this::onFingerprintIconClick);
    }

    private void initCipher() {
        try {
            // Reads the key that createKey has just stored under "default_key"; any failure is
            // only printed and leaves cipher null.
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            cipher = Cipher.getInstance("AES/" + "CBC" + "/" + "PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            System.out.println("ERROR " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Called on every onCreate, so each call generates a new key under the same alias; the key
     * requires user authentication, and its block mode and padding must match the transformation
     * in initCipher.
     */
    private void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            KeyGenParameterSpec keyGenParameterSpec = (new android.security.keystore.KeyGenParameterSpec.Builder("default_key", 3)).setBlockModes(new String[]{"CBC"}).setUserAuthenticationRequired(true).setEncryptionPaddings(new String[]{"PKCS7Padding"}).build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting the scan on the show event means authentication runs only while the dialog is on
     * screen.
     */
    private void onDialogShow(DialogInterface dialogInterface) {
        startAuthenticate();
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        cancelAuthenticate();
    }

    private void onFingerprintIconClick(View view) {
        showDialog();
    }

    public static BiometricUnlockFragment newInstance(boolean fromRecord) {
        BiometricUnlockFragment fragment = new BiometricUnlockFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("_isRecordMode", fromRecord);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the cipher built in onCreate; it is null if key or cipher setup failed or if onCreate
     * returned early.
     */
    public void startAuthenticate() {
        authenticate(cipher);
    }

    @Override
    public int getMaxAttempts() {
        return 5;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fingerprintManager = getContext().getSystemService(FingerprintManager.class);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attemptCount = UnlockConfig.getInstance().getFingerprintErrorCount();
        if (getArguments() != null)
            recordMode = getArguments().getBoolean("_isRecordMode", false);
        // Outside record mode, with no usable fingerprint, fingerprint unlock is turned off and
        // the activity closed, and key and cipher setup is skipped.
        if (!recordMode && !FingerprintHelper.isFingerprintAvailable(getActivity())) {
            UnlockConfig.getInstance().disableUnlock();
            getActivity().finish();
            return;
        }
        createKey();
        initCipher();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unlock_fingerprint, container, false);
    }

    @Override
    public void onDestroy() {
        // Dismissing fires onDialogDismiss, which cancels any scan still running.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        cancelAuthenticate();
    }

    public void onResume() {
        super.onResume();
        // Each resume opens a new dialog and so starts a new scan, matching the cancel in onPause.
        showDialog();
    }

    public void onStart() {
        super.onStart();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void showDialog() {
        // Dismissing the old dialog cancels its scan through the dismiss listener before the new
        // dialog's show listener starts another scan.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new FingerprintDialog(getActivity(), this, recordMode);
        dialog.setOnShowListener(this::onDialogShow);
        dialog.setOnDismissListener(this::onDialogDismiss);
        dialog.show();
    }
}
