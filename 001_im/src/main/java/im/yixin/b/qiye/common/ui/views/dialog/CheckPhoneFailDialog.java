/*
 * Shows a fixed notice from its own layout, and the cancel button is the only way to close it:
 * onActivityCreated wires that button to dismiss. Each onStart dims the background, sets the width
 * and turns off closing by back press or outside touch.
 */
package im.yixin.b.qiye.common.ui.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class CheckPhoneFailDialog extends DialogFragment implements View.OnClickListener {
    private View cancelButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_phone_fail_dialog, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, im.yixin.qiye.skinres.R.style.dialog_default_style);

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cancelButton = getView().findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void applyWindowStyle() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = 0.5f;
            // Width is the screen width minus 30dp per side; if 30dp converts to 90px on a 1080px
            // screen, that gives 1080 - 90 * 2 = 900px.
            lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(AppCache.getContext(), 30F) * 2;
            dialogWindow.setAttributes(lp);
        }
        // With cancelling off, back presses and touches outside the window leave it open.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }
}
