/*
 * Lets the user bind, change or delete either the primary mobile number or the backup number,
 * selected by the "primary_phone" intent extra. init shows one of two panels: the bound-info panel
 * with the masked number and change and delete actions, or the bind-input panel with number and
 * code fields and a 60-second resend countdown. Bind and unbind requests go out through
 * FNHttpClient and are not awaited; their results come back in onReceiveRemote under actions 2241
 * and 2242. The backup number may be a mobile or a landline, chosen in a bottom sheet that sets
 * bindType. Views are looked up once and memoized through findCachedView.
 */
package im.yixin.b.qiye.common.ui.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.service.PluginCenter
import app.dialog.DialogHelper
import app.dialog.DialogManager
import im.yixin.b.qiye.common.content.Remote
import im.yixin.b.qiye.common.ui.views.LoginButton
import im.yixin.b.qiye.common.ui.views.widget.materialedittext.MaterialEditText
import im.yixin.qiye.common.util.PhoneMaskUtil
import im.yixin.qiye.common.util.StringValidator
import im.yixin.qiye.common.util.UserCollectUtils
import im.yixin.b.qiye.network.http.FNHttpClient
import im.yixin.b.qiye.network.http.code.HttpResHintUtils
import im.yixin.b.qiye.network.http.req.UnBindReqInfo
import im.yixin.b.qiye.network.http.trans.UnBindTrans
import im.yixin.b.qiye.network.http.trans.VerifyBindTrans
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans
import im.yixin.qiye.R
import app.log.LogHelper as LogUtil
import toast.ToastUtils
import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

/**
 * 绑手机
 */
class EcpPhoneActivity : TActionBarActivity() {

    /**
     * sheetDialog is static so that ChooseTypeAdapter, a nested class with no outer instance, can
     * dismiss it. It is shared by every instance of the activity, and onDestroy resets it to null.
     */
    companion object {
        private var sheetDialog: BottomSheetDialog? = null

        /**
         * When inParam is null, an explicit intent is built. A caller-supplied intent keeps its
         * extras ("primary_phone", "tel_number"), and the component is set only when the intent
         * has none.
         */
        fun start(c: Context, inParam: Intent?) {
            val intent: Intent = inParam ?: Intent(c, EcpPhoneActivity::class.java)

            if (intent.component == null) {
                intent.component = ComponentName(c, EcpPhoneActivity::class.java)
            }

            c.startActivity(intent)
        }
    }

    /**
     * Becomes true when a code is requested and false when the countdown finishes;
     * updateGetCodeButton disables get_code while it is true.
     */
    private var codeSent = false
    /**
     * Replaced with a new timer on every showBindInput call. It is started only in
     * onGetCodeClicked.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Maps a view id to its found view. getOrPut treats a stored null as absent, so an id with no
     * view is looked up again on each call.
     */
    val viewCache = mutableMapOf<Int, View?>()

    // 判断是否是主手机
    private var primaryPhone = true

    // 完整的手机号
    private var telNumber: String? = ""

    // 常用手机或备用电话
    private var telTypeName: String = ""

    // 1为手机绑定，2为固话绑定
    private var bindType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone)
        init()
    }

    /**
     * The timer is cancelled first so that no further onTick runs after destroy. The static dialog
     * is dismissed and cleared so the companion does not keep a reference to this activity's
     * dialog.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        sheetDialog?.dismiss()
        sheetDialog = null
        super.onDestroy()
    }

    /**
     * "primary_phone" defaults to true when the extra is absent. A missing or empty "tel_number"
     * opens the input panel with cleared fields. Otherwise the bound panel is shown, and its null
     * argument makes it read the number type from EcpPhoneSettingActivity.getFindPhoneInfo().
     */
    private fun init() {
        primaryPhone = intent.getBooleanExtra("primary_phone", true)
        telNumber = intent.getStringExtra("tel_number")

        telTypeName = if (primaryPhone) "常用手机" else "备用电话"
        title = "绑定$telTypeName"

        if (telNumber.isNullOrEmpty()) {
            showBindInput(true)
        } else {
            showBoundInfo(null)
        }
    }

    /**
     * Switches to the input panel, sets the hint and the tel-type row for primary or backup, and
     * rewires the listeners. Both fields share one watcher, so typing in either field refreshes
     * the get_code button state.
     */
    private fun showBindInput(clear: Boolean) {
        updateInfoPanel(false)
        (findCachedView(R.id.tv_verify_tel_tip1) as TextView).text =
            "1. 请使用上方输入的固话号码拨打您的业务号码：${EcpPhoneSettingActivity.getFindPhoneInfo()?.ecpPhoneCode}"
        updateGetCodeButton()

        (findCachedView(R.id.ll_tel_type) as RelativeLayout).visibility =
            if (primaryPhone) View.GONE else View.VISIBLE
        (findCachedView(R.id.ll_tel_type) as RelativeLayout).setOnClickListener(::onTelTypeClicked)

        (findCachedView(R.id.tel) as MaterialEditText).hint = "请输入$telTypeName" + "号码"
        val simpleTextWatcher = object : MaterialEditText.MaterialEditTextListener {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                updateGetCodeButton()
            }

            override fun onClearText(editText: EditText) {
                editText.setText("")
            }
        }
        (findCachedView(R.id.tel) as MaterialEditText).addEditTextListener(simpleTextWatcher)
        (findCachedView(R.id.code) as MaterialEditText).addEditTextListener(simpleTextWatcher)

        // onFinish runs before cancel because cancel alone does not call onFinish. This restores
        // the get_code label and resets codeSent when the user returns from the bound panel.
        if (clear) {
            (findCachedView(R.id.tel) as MaterialEditText).setText("")
            (findCachedView(R.id.code) as MaterialEditText).setText("")
            countDownTimer?.run {
                onFinish()
                cancel()
            }
        }
        // The timer runs for 60 seconds and ticks every second. It only updates the label;
        // re-enabling get_code happens in onFinish.
        countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates. For example, 59500 ms left gives 59, so the label
                // reads "59s后" followed by the resend string.
                val millis = (millisUntilFinished / 1000).toInt()
                (findCachedView(R.id.get_code) as TextView).text =
                    String.format("$millis" + "s后" + getString(R.string.resend))
            }

            override fun onFinish() {
                (findCachedView(R.id.get_code) as TextView).text = getString(R.string.get_code)
                codeSent = false
                updateGetCodeButton()
            }
        }
        (findCachedView(R.id.get_code) as TextView).setOnClickListener(::onGetCodeClicked)
        (findCachedView(R.id.submit) as LoginButton).setOnClickListener(::onSubmitClicked)
    }

    /**
     * After a successful bind, mobile2TypeLocal is the bindType that was just used.
     * switchTelType(0) then puts the hidden input panel back into mobile mode, and the label uses
     * that local value, where 1 means 手机 and anything else means 固话. With null, the label comes
     * from the server-side mobile2Type. telNumber must be non-null here: init calls this only for
     * a non-empty number, and onSubmitClicked sets it from the input.
     */
    private fun showBoundInfo(mobile2TypeLocal: Int?) {
        updateInfoPanel(true)
        if (primaryPhone) {
            (findCachedView(R.id.ll_tel_type_info) as RelativeLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.ll_tel_type_info) as RelativeLayout).visibility = View.VISIBLE
            if (mobile2TypeLocal != null) {
                switchTelType(0)
                (findCachedView(R.id.tv_tel_type_info) as TextView).text =
                    if (mobile2TypeLocal == 1) "手机" else "固话"
            } else {
                (findCachedView(R.id.tv_tel_type_info) as TextView).text =
                    if (EcpPhoneSettingActivity.getFindPhoneInfo()?.mobile2Type == 1) "手机" else "固话"
            }
        }

        (findCachedView(R.id.tv_tel_info) as TextView).text =
            PhoneMaskUtil.maskShortNumber(telNumber!!)

        (findCachedView(R.id.change) as TextView).setOnClickListener(::onChangeClicked)
        (findCachedView(R.id.delete) as TextView).setOnClickListener(::onDeleteClicked)
    }

    private fun onTelTypeClicked(view: View?) {
        showTelTypeDialog()
    }

    /**
     * Rejects an empty number first and then any number that fails isMobilePhone, so codes are
     * requested only for mobiles. codeSent and the countdown are set before the request is sent.
     */
    private fun onGetCodeClicked(view: View?) {
        if ((findCachedView(R.id.tel) as MaterialEditText).text.toString().isEmpty()) {
            ToastUtils.showToast("请输入号码")
            return
        }
        if (!StringValidator.isMobilePhone((findCachedView(R.id.tel) as MaterialEditText).text.toString())) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }

        codeSent = true
        updateGetCodeButton()
        countDownTimer?.start()

        FNHttpClient.sendBindCode(
            primaryPhone,
            (findCachedView(R.id.tel) as MaterialEditText).text.toString()
        )
    }

    /**
     * telNumber is overwritten with the typed text before validation. Landline binding (bindType
     * 2) skips the format and code checks and sends an empty code. The outcome arrives as action
     * 2241.
     */
    private fun onSubmitClicked(view: View?) {
        telNumber = (findCachedView(R.id.tel) as MaterialEditText).text.toString()
        val verifyCode = (findCachedView(R.id.code) as MaterialEditText).text.toString()

        if (telNumber.isNullOrEmpty()) {
            ToastUtils.showToast("请输入号码")
            return
        }
        if (bindType == 1 && !StringValidator.isMobilePhone(telNumber)) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }
        if (bindType == 1 && verifyCode.isEmpty()) {
            ToastUtils.showToast("请输入验证码")
            return
        }

        FNHttpClient.VerifyBind(
            primaryPhone,
            telNumber,
            if (bindType == 2) "" else verifyCode,
            bindType
        )
    }

    private fun onChangeClicked(view: View?) {
        showBindInput(true)
    }

    private fun onDeleteClicked(view: View?) {
        showDeleteConfirm()
    }

    /**
     * The enabled state alone decides the color: text_link when enabled, desc when disabled.
     */
    private fun updateGetCodeButton() {
        (findCachedView(R.id.get_code) as TextView).isEnabled = !codeSent
        (findCachedView(R.id.get_code) as TextView).setTextColor(
            if ((findCachedView(R.id.get_code) as TextView).isEnabled)
                resources.getColor(R.color.text_link) else resources.getColor(R.color.desc)
        )
    }

    /**
     * Exactly one of ll_info and ll_bind is visible at a time.
     */
    private fun updateInfoPanel(showInfo: Boolean) {
        if (showInfo) {
            (findCachedView(R.id.ll_info) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(R.id.ll_bind) as LinearLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.ll_info) as LinearLayout).visibility = View.GONE
            (findCachedView(R.id.ll_bind) as LinearLayout).visibility = View.VISIBLE
        }
    }

    /**
     * A new sheet is created on each call and stored in the static sheetDialog. Both the close
     * icon and a row click dismiss it through that field.
     */
    @SuppressLint("MissingInflatedId")
    private fun showTelTypeDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.tel_dialog)
        dialog.findViewById<TextView>(R.id.tv_title)?.text = "请选择号码类型"
        dialog.findViewById<RecyclerView>(R.id.rv_tel)?.apply {
            layoutManager = LinearLayoutManager(this@EcpPhoneActivity, RecyclerView.VERTICAL, false)
            //分割线
            addItemDecoration(MyDividerDecoration(this@EcpPhoneActivity, 1, false))
            // The adapter passes the row position as which: 0 for mobile, 1 for landline.
            adapter = ChooseTypeAdapter(this@EcpPhoneActivity) { _, which ->
                switchTelType(which)
            }
        }
        dialog.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { sheetDialog?.dismiss() }
        // Makes the sheet's own container transparent so only the background of tel_dialog shows.
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent) // 设置透明背景
        dialog.show()
        sheetDialog = dialog
    }

    /**
     * bindType = which + 1, so row 0 maps to 1 (mobile) and row 1 maps to 2 (landline). Mobile
     * mode shows the code row, limits input to 11 characters and hides the dialing instructions.
     * Landline mode limits input to 12 characters, hides the code row and shows cl_verify.
     * Assigning filters replaces any earlier filters.
     */
    private fun switchTelType(which: Int) {
        bindType = which + 1
        if (which == 0) {
            (findCachedView(R.id.tv_tel_type) as TextView).text = "手机"
            (findCachedView(R.id.ll_code) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(R.id.tel) as MaterialEditText).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            (findCachedView(R.id.cl_verify) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.submit) as LoginButton).text = "保存"
        } else {
            (findCachedView(R.id.tv_tel_type) as TextView).text = "固话"
            (findCachedView(R.id.ll_code) as LinearLayout).visibility = View.GONE
            (findCachedView(R.id.tel) as MaterialEditText).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(12))
            (findCachedView(R.id.cl_verify) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.submit) as LoginButton).text = "已拨打，保存"
        }
    }

    /**
     * Builds the warning text and colors all of it desc. The three rule lines, found by indexOf,
     * are then recolored title with spans set after the full-length desc span.
     */
    private fun showDeleteConfirm() {
        val primaryName = if (primaryPhone) "常用手机" else "备用电话"
        val rule1 = "1.接听设置为【${primaryName}接听】"
        val rule2 = "2.拨号设置为【${primaryName}接听后拨号】"
        val string1 = "如您的设置包含以下情况，删除号码后，您的设置将会被修改：\n" +
                "$rule1\n" +
                "将被修改为【业务号码接听】\n" +
                rule2 +
                "\n将被修改为【业务号码接听后拨号】\n" +
                "3.账号保护开启，且账号未绑定其他手机号码\n" +
                "账号保护功能将被关闭\n" +
                "\n如您对修改后的设置不满意，可去对应设置页面再次修改，是否确认删除$primaryName？"
        val spannableString = SpannableString(string1)
        // 设置前景色（文字颜色）
        val titleColor = ContextCompat.getColor(this, R.color.title)
        val descColor = ContextCompat.getColor(this, R.color.desc)

        spannableString.setSpan(
            ForegroundColorSpan(descColor), 0, spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val rule1Start = string1.indexOf(rule1)
        val rule1End = rule1Start + rule1.length
        spannableString.setSpan(
            ForegroundColorSpan(titleColor), rule1Start, rule1End,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val rule2Start = string1.indexOf(rule2)
        val rule2End = rule2Start + rule2.length
        spannableString.setSpan(
            ForegroundColorSpan(titleColor), rule2Start, rule2End,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // This text must match the third rule inside string1 character for character. Otherwise
        // indexOf returns -1 and setSpan receives a negative start.
        val rule3 ="3.账号保护开启，且账号未绑定其他手机号码"
        val rule3Start = string1.indexOf(rule3)
        val rule3End = rule3Start + rule3.length
        spannableString.setSpan(
            ForegroundColorSpan(titleColor), rule3Start, rule3End,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val dialog = DialogHelper.createConfirmDialog(
            this,
            "删除$primaryName",
            spannableString,
            getString(R.string.confirm),
            getString(R.string.cancel),
            false,
            object : DialogHelper.DialogCallback {
                // Unbinds the number shown (telNumber). The result is handled under action 2242.
                override fun doOkAction() {
                    FNHttpClient.unBind(primaryPhone, telNumber)
                }

                override fun doCancelAction() {
                }
            }
        )
        dialog.show()
    }

    /**
     * Clears any dialog held by DialogManager before handling the result. A remote with any other
     * action leaves trans null, so no hint is shown. "绑定失败" is assigned even on success, but the
     * hint uses it only when the bind failed. The unbind path passes an empty action label.
     */
    override fun onReceiveRemote(remote: Remote?) {
        DialogManager.dismissDialog()
        var trans: FNHttpsTrans? = null
        var action = ""
        when (remote?.action) {
            2241 -> {
                // The cast assumes action 2241 always carries a VerifyBindTrans; any other body
                // type throws.
                trans = remote?.body as VerifyBindTrans
                if (trans.isSuccess) {
                    //上报收集
                    UserCollectUtils.collectType2()
                    ToastUtils.showToast("绑定成功")
                    showBoundInfo(bindType)
                }
                action = "绑定失败"
            }

            2242 -> {
                trans = remote?.body as UnBindTrans
                if (trans.isSuccess) {
                    // The dial type is reset, if needed, before the activity finishes.
                    handleUnbindResult(trans)
                    ToastUtils.showToast("删除成功")
                    finish()
                }
            }
        }
        if (trans != null && !trans.isSuccess) {
            HttpResHintUtils.showHint(this, trans, action)
        }
    }

    /**
     * The dial type defaults to -1 when there is no conversation plugin, and -1 never matches. &&
     * binds tighter than ||, so the reset happens for type 1 with dial type 4 or for type 2 with
     * dial type 5. For example, unbinding type 2 while the dial type is 5 calls resetDialType(3).
     * A reqData that is not an UnBindReqInfo causes nothing beyond the first log lines.
     */
    private fun handleUnbindResult(trans: UnBindTrans) {
        LogUtil.logPlain("unbind", "handleOnUnbind")
        val curType = PluginCenter.getConversationPlugin()?.getDialType() ?: -1
        LogUtil.logPlain("unbind", "current Dial Type $curType")
        if (trans.reqData is UnBindReqInfo) {
            val curUnBindType = (trans.reqData as UnBindReqInfo).type
            LogUtil.logPlain("unbind", "unbind Type $curUnBindType")
            // 解绑的号码正用于当前拨号方式时，重置拨号方式
            if (curUnBindType == 1 && curType == 4 || curUnBindType == 2 && curType == 5) {
                LogUtil.logPlain("unbind", "reset dial type")
                PluginCenter.getMinePlugin()?.resetDialType(3)
            }
        }
    }

    /**
     * Every view access in the activity goes through this method, so views are found on first use
     * after setContentView.
     */
    fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) { this@EcpPhoneActivity.findViewById(id) }

    /**
     * Always shows two rows: position 0 is "手机" and position 1 is "固话". A click dismisses the
     * shared sheetDialog and then calls the listener with a null dialog and the position.
     */
    class ChooseTypeAdapter(
        private val context: Context,
        private val listener: DialogInterface.OnClickListener
    ) : RecyclerView.Adapter<ChooseTypeAdapter.ChooseTelVH>() {


        override fun onBindViewHolder(holder: ChooseTelVH, position: Int) {
            holder.telView().text = if (position == 0) "手机" else "固话"
            holder.itemView.setOnClickListener { view ->
                onItemClicked(position, view)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseTelVH {
            val view = LayoutInflater.from(context).inflate(R.layout.choose_tel_item, parent, false)
            return ChooseTelVH(view)
        }

        override fun getItemCount(): Int {
            return 2
        }

        private fun onItemClicked(which: Int, view: View) {
            sheetDialog?.dismiss()
            listener.onClick(null, which)
        }

        /**
         * Finds tv_tel once per holder so that binding does not search the view tree again.
         */
        class ChooseTelVH(view: View) :
            RecyclerView.ViewHolder(view) {
            private var telView: TextView

            init {
                telView = view.findViewById<View>(R.id.tv_tel) as TextView
            }

            fun telView() = telView
        }
    }

}
