/*
 * Dialog that asks the user for a verification code sent to the phone number passed in its
 * arguments. Confirm trims the input, and the mode picks one of two HTTP calls to send it. The
 * answer arrives later through a `RemoteListener`. That listener is bound in `onCreateView` and
 * unbound in `onDestroy`, and it hands results to `onReceiveRemote`. On success that method
 * dismisses the dialog; otherwise it shows the error under the input. The views looked up in
 * `onCreateView` are used by `onViewCreated`, which fills in the prompt text and wires the
 * buttons.
 */
package im.yixin.b.qiye.module.mine.activity.dialog

import remote.RemoteListener

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import verify.VerifyMode

import app.log.LogHelper
import app.ui.toast.ScreenUtil

import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.MineHttpClient
import im.yixin.b.qiye.network.http.trans.base.HttpTrans
import im.yixin.b.qiye.support.AllowStateLossDialogFragment
import im.yixin.qiye.mine.R

class ValidatePhoneNumberDialog : AllowStateLossDialogFragment() {
    private lateinit var confirmButton: View
    private lateinit var cancelButton: View
    private lateinit var contentText: TextView
    private lateinit var errorTipText: TextView
    private lateinit var validateCodeInput: EditText
    private val phoneNumber: String?
        get() = arguments?.getString("phoneNumber")
    /**
     * A missing argument, or a value that is not a `VerifyMode`, falls back to `DialValidate`.
     */
    private val validateType: VerifyMode
        get() = arguments?.getSerializable("validateType") as? VerifyMode ?: VerifyMode.DialValidate
    private var remoteListener: RemoteListener? = null

    private fun bindRemoteListener() {
        remoteListener = object : RemoteListener() {
            override fun onReceive(remote: Remote) {
                onReceiveRemote(remote)
            }
        }
        // This registration is paired with `bind(false)` in `onDestroy`.
        remoteListener?.bind(true)
    }

    /**
     * The error state stays until the next edit, when `afterTextChanged` in `onViewCreated` hides
     * it and restores the normal border.
     */
    private fun showError(errorMsg: String?) {
        errorTipText.visibility = View.VISIBLE
        errorTipText.text = errorMsg
        validateCodeInput.setBackgroundResource(R.drawable.input_error_bound)
    }

    private fun onConfirmClick(view: View) {
        submitValidateCode()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Input of only spaces trims to empty and shows the "not entered" error without sending
     * anything. The method returns true once a request path has been chosen.
     */
    private fun submitValidateCode(): Boolean {
        val validateCode = validateCodeInput.text.trim().toString()
        if (TextUtils.isEmpty(validateCode)) {
            showError("未输入")
            return false
        }
        // A mode other than these two sends nothing, yet still returns true. The dialog then stays
        // open, because no result comes back.
        if (validateType == VerifyMode.DialValidate) {
            MineHttpClient.saveContactSettings(2, 1, validateCode)
        } else if (validateType == VerifyMode.AnswerValidate) {
            FNHttpClient.setAnswer(2, validateCode)
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_validate_phone_number_layout, container)
        bindRemoteListener()
        confirmButton = view.findViewById(R.id.confirm_button)
        cancelButton = view.findViewById(R.id.cancel_button)
        contentText = view.findViewById(R.id.content_text)
        errorTipText = view.findViewById(R.id.error_tips_text)
        validateCodeInput = view.findViewById(R.id.validate_code_ed)
        return view
    }

    override fun onDestroy() {
        if (null != remoteListener) {
            remoteListener?.bind(false)
        }
        super.onDestroy()
    }

    fun onReceiveRemote(remote: Remote?) {
        // A null remote maps to -1, which matches neither action, so it is ignored.
        val what = remote?.action ?: -1
        if (what == 2226 || what == 2243) {
            val data = remote?.body
            // Bodies that are not an `HttpTrans` are ignored, leaving the dialog open.
            if (data is HttpTrans) {
                if (data.isSuccess) {
                    dismissAllowingStateLoss()
                } else {
                    // A failure with an empty `resMsg` shows a generic "setting failed" text
                    // instead.
                    showError(if (TextUtils.isEmpty(data.resMsg)) "设置失败" else data.resMsg)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        LogHelper.logPlain("ValidatePhoneNumberDialog", "ValidatePhoneNumberDialog onStart")
        // The transparent window background lets the layout's own background shape show. The
        // window is then fixed at 360dp wide, with a height that wraps its content.
        dialog?.window?.run { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        val width = ScreenUtil.dpToPx(360f)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogHelper.logPlain("ValidatePhoneNumberDialog", "ValidatePhoneNumberDialog onViewCreated")
        // The phone number is formatted into the prompt string. If the fragment has no activity,
        // the text becomes null.
        contentText.text = activity?.getString(R.string.validate_phone_tips, phoneNumber)
        validateCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The check runs only while an error is shown. `INVISIBLE` keeps the tip's space,
                // so the dialog does not change height while typing.
                if (errorTipText.visibility == View.VISIBLE) {
                    errorTipText.visibility = View.INVISIBLE
                    errorTipText.text = null
                    validateCodeInput.setBackgroundResource(R.drawable.input_normal_bound)
                }
            }
        })
        // The buttons are wired here because the views were found in `onCreateView`, which runs
        // first.
        confirmButton.setOnClickListener { onConfirmClick(it) }
        cancelButton.setOnClickListener { onCancelClick(it) }
    }

    companion object {
        fun newInstance(phoneNumber: String, type: VerifyMode): ValidatePhoneNumberDialog {
            val dialog = ValidatePhoneNumberDialog()
            // Kept in the arguments, which a dialog the system makes anew gets back: onViewCreated
            // reads phoneNumber, and validateType picks the endpoint.
            dialog.arguments = Bundle().apply {
                putString("phoneNumber", phoneNumber)
                putSerializable("validateType", type)
            }
            return dialog
        }
    }
}
