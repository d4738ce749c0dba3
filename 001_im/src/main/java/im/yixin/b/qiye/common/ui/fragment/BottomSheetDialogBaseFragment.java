/*
 * Base bottom-sheet dialog fragment that applies a no-title skin style, narrows the dialog window
 * to the screen width minus 30 with wrap-content height on each resume, and forces the sheet fully
 * expanded after layout.
 */
package im.yixin.b.qiye.common.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.toast.ScreenUtil;

public class BottomSheetDialogBaseFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here because the dialog is created after onCreate, and setStyle
        // has no effect once the dialog exists.
        setStyle(STYLE_NO_TITLE, im.yixin.qiye.skinres.R.style.dialog_bottom_default_style);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // With a screenWidth of 1080, the window becomes 1050 wide.
        params.width = ScreenUtil.screenWidth - 30;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is never removed, so every layout pass re-expands the sheet.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // A peek height of 0 means a collapsed state would show none of the sheet.
                behavior.setPeekHeight(0);
            }
        });
    }
}
