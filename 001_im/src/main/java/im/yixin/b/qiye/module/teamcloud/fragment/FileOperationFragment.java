/*
 * A rename dialog that edits one line of text, usually a file name, filled from a Params object
 * that must be set before the view is created. The OK button reports the new text to the
 * OperationListener. If the extension differs from the one in the prefilled text, the user must
 * first confirm the type change. onStart sizes the window. On the first start only, it focuses the
 * field, opens the keyboard and selects the name without its extension. Nothing in this class
 * dismisses the dialog, so that is left to the listener.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.MutableLiveData;

import app.dialog.DialogHelper;
import app.file.FileUtil;
import app.ui.toast.ScreenUtil;
import audio.KeyboardUtils;

import im.yixin.qiye.storage.R;

public class FileOperationFragment extends AppCompatDialogFragment {

    private View okButton;

    private View cancelButton;

    private EditText inputText;

    private MutableLiveData<String> liveData = new MutableLiveData<>();

    /**
     * Set after the first onStart, so that returning from the background does not reopen the
     * keyboard or reset the selection.
     */
    private boolean started = false;

    private TextView titleView;

    private View clearButton;

    private OperationListener listener;

    private Params params;

    /**
     * Extension of the prefilled text, read in onViewCreated. It stays null when no text was
     * supplied, and it is compared against the edited name when OK is pressed.
     */
    private String originalExt;

    private View emptyView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_operation_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves a 20dp margin on each side of the screen.
        params.width = ScreenUtil.screenWidth - ScreenUtil.dpToPx(40.0F);
        window.setAttributes(params);
        if (!started) {
            inputText.requestFocus();
            // Show the keyboard and select the name without its extension
            inputText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(inputText);
                    if (!TextUtils.isEmpty(inputText.getText())) {
                        // For "report.pdf" with originalExt "pdf", the end is 10 - (3 + 1) = 6,
                        // which selects "report". With no extension, the whole text is selected.
                        inputText.setSelection(0, inputText.getText().length() - (TextUtils.isEmpty(originalExt) ? 0 : (originalExt.length() + 1)));
                    }

                }
            }, 100);
        }

        started = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        clearButton = view.findViewById(R.id.clear);
        titleView = view.findViewById(R.id.title);
        okButton = view.findViewById(R.id.ok_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);
        inputText = view.findViewById(R.id.input_text);
        emptyView = view.findViewById(R.id.name_empty);

        clearButton.setOnClickListener(v -> {
            inputText.setText("");
        });

        okButton.setOnClickListener(v -> {
            // Empty input only shows the warning view, and the listener is not called.
            if (TextUtils.isEmpty(inputText.getText().toString())) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Renaming "a.doc" to "a.txt" takes this branch. The listener runs only from
                // doOkAction, so cancelling the confirmation leaves the dialog open with the
                // edited text.
                if (!TextUtils.equals(FileUtil.getFileExtension(inputText.getText().toString()), originalExt)) {
                    DialogHelper.DialogCallback callback = new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            if (listener != null) {
                                listener.onConfirm(v, inputText.getText().toString());
                            }
                        }
                    };
                    DialogHelper.showConfirm(getActivity(), "确认更改文件类型吗?", "更改文件类型后，可能导致文件不可用", false, callback).show();
                } else {
                    if (listener != null) {
                        listener.onConfirm(v, inputText.getText().toString());
                    }
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning shown by OK is hidden as soon as any text is typed, but it is not
                // shown again when the field is cleared; only OK shows it.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(s)) {
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Params are read only here, so setParams after the view exists has no effect. A maxLength
        // of 0 means no length filter. The setText below runs after the watcher is attached, so
        // the clear button becomes visible for prefilled text.
        if (params != null) {
            if (params.maxLength != 0) {
                InputFilter[] inputFilter = new InputFilter[]{new InputFilter.LengthFilter(params.maxLength)};
                inputText.setFilters(inputFilter);
            }
            inputText.setHint(params.hint);
            if (!TextUtils.isEmpty(params.text)) {
                inputText.setText(params.text);
                originalExt = FileUtil.getFileExtension(params.text);
            }
            titleView.setText(params.title);

        }

        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(v);
            }
        });
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setParams(Params params) {
        this.params = params;
    }


    /**
     * onConfirm receives the clicked view, which is the OK button in both paths, together with the
     * raw text from the field.
     */
    public interface OperationListener {
        void onCancel(View v);

        void onConfirm(View v, String newNameInput);
    }

    /**
     * Fills one Params instance, and build returns that same instance for setParams. Calling a
     * setter again overwrites the earlier value.
     */
    public static class Builder {
        private Params params;

        public Builder() {
            params = new Params();
        }

        public Params build() {
            return params;
        }

        public Builder text(String text) {
            params.text = text;
            return this;
        }

        public Builder hint(String hint) {
            params.hint = hint;
            return this;
        }

        public Builder maxLength(int maxLength) {
            params.maxLength = maxLength;
            return this;
        }

        public Builder title(String title) {
            params.title = title;
            return this;
        }
    }

    /**
     * The fields are private, so they can be set only through Builder and read only by the
     * enclosing fragment.
     */
    public static class Params {
        private String text;

        private String hint;

        private int maxLength;

        private String title;
    }
}
