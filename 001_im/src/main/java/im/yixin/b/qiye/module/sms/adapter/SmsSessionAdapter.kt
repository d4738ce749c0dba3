/*
 * Binds a list of SMS messages to a RecyclerView. Each row shows an incoming or outgoing bubble, a
 * send status for outgoing messages, and a date line on messages that start a new time group.
 * setData and addSms change the backing list and then call refreshFrom, which works out which
 * messages show a time, calls notifyDataSetChanged and scrolls to the last item. onBindViewHolder
 * only reads that result from showTimeData, along with animatePosition. Status icons and long
 * presses open two PopupWindows that are created once in init, and the popup buttons report back
 * through onResend and onLongClick.
 */
package im.yixin.b.qiye.module.sms.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sms.SmsMessage
import app.sms.SmsMessage.GroupStatusResult.*
import app.ui.toast.DateUtil2
import app.ui.toast.ScreenUtil
import im.yixin.b.qiye.module.sms.SmsSuccessPercentView
import im.yixin.qiye.sms.R

/**
 * 功能：短信会话的适配器
 */

class SmsSessionAdapter(val myContext: Context, private val recyclerView: RecyclerView,
                        private val onLongClick: (position: Int, code: Int) -> Unit,
                        private val onResend: (position: Int, sms: SmsMessage) -> Unit,
                        private val onStatusDetail: (position: Int, sms: SmsMessage) -> Unit)
    : RecyclerView.Adapter<SmsSessionAdapter.MyViewHolder>() {

    //数据
    private val data = ArrayList<SmsMessage>()
    //需要显示日期的数据
    private val showTimeData = HashSet<SmsMessage>()
    //需要执行动画的位置
    var animatePosition = -1
    //重发
    private var resendPosition = -1
    /**
     * Created once and reused. Its click handler is replaced each time it is shown, so it acts on
     * the message tapped most recently.
     */
    private var resendPopup: PopupWindow? = null
    //长按弹窗
    private var longClickPosition = -1
    /**
     * Reused in the same way as resendPopup. longClickPosition records which row opened it.
     */
    private var longClickPopup: PopupWindow? = null
    //开始显示消息时间的那条消息
    private var mStartSms: SmsMessage? = null

    /**
     * The popups exist before any row is bound, which the `!!` accesses further down depend on.
     */
    init {
        resendPopup = PopupWindow(myContext).apply {
            contentView = LayoutInflater.from(myContext).inflate(R.layout.resend_pop, null)
            setBackgroundDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_resend_bg))
        }
        longClickPopup = PopupWindow(myContext).apply {
            contentView = LayoutInflater.from(myContext).inflate(R.layout.long_click_pop, null)
            setBackgroundDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_long_click_bg))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val root = LayoutInflater.from(myContext).inflate(R.layout.sms_session_item, parent, false)
        return MyViewHolder(root)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val sms = smsAt(position)

        val showTime = showTimeData.contains(sms)
        val doAnim = position == animatePosition
        if (sms.directionIn()) {
            //接收到的短信
            holder.smsInText.visibility = View.VISIBLE
            holder.smsOutText.visibility = View.GONE
            holder.smsInText.text = sms.content
            holder.smsInText.setOnLongClickListener { showLongClickPopup(position, holder.smsInText, true) }
            holder.smsInText.setOnClickListener { dismissPopups() }
            if (doAnim) {
                startBlink(holder.smsInText)
            }
            holder.statusLayout.visibility = View.GONE
        } else {
            holder.smsInText.visibility = View.GONE
            holder.smsOutText.visibility = View.VISIBLE
            holder.smsOutText.text = sms.content
            holder.smsOutText.setOnLongClickListener { showLongClickPopup(position, holder.smsOutText, false) }
            holder.smsOutText.setOnClickListener { dismissPopups() }
            if (doAnim) {
                startBlink(holder.smsOutText)
            }
            //发射出去的短信, 显示进度条或者发送失败提示
            holder.statusLayout.visibility = View.VISIBLE
            // Holders are recycled, so every status view is hidden first and only the branch below
            // turns one back on.
            holder.progressBar.visibility = View.GONE
            holder.statusIcon.visibility = View.GONE
            holder.percentView.visibility = View.GONE
            if (sms.isGroup) {
                //群发，状态5为发送中
                if (sms.status == 5) {
                    holder.progressBar.visibility = View.VISIBLE
                } else {
                    // When the group status is not 5, the combined result decides the view. For
                    // example, HAS_SUCCESS with 3 successes out of 10 entries in groupStatusMap
                    // shows the percent view set to (10, 3). ALL_INIT shows the same view unless
                    // initTooLong, and then it shows the failure icon.
                    when (sms.groupStatusResult) {
                        ALL_SENDING -> {
                            holder.progressBar.visibility = View.VISIBLE
                        }
                        ALL_INIT -> {
                            if (sms.initTooLong()) {
                                showStatus(false, holder, position, sms)
                            } else {
                                holder.percentView.visibility = View.VISIBLE
                                holder.percentView.setTotalAndCount(sms.groupStatusMap.size, sms.groupSuccessCount)
                                holder.percentView.setOnClickListener {
                                    onStatusDetail(position, sms)
                                }
                            }
                        }
                        ALL_FAIL -> {
                            showStatus(false, holder, position, sms)
                        }
                        All_SUCCESS -> {
                            showStatus(true, holder, position, sms)
                        }
                        HAS_SUCCESS -> {
                            holder.percentView.visibility = View.VISIBLE
                            holder.percentView.setTotalAndCount(sms.groupStatusMap.size, sms.groupSuccessCount)
                            holder.percentView.setOnClickListener {
                                onStatusDetail(position, sms)
                            }
                        }
                        else -> {
                        }
                    }
                }
            } else {
                //1初始, 2成功, 3和4失败, 5发送中
                when (sms.status) {
                    2 -> {
                        showStatus(true, holder, position, sms)
                    }
                    3, 4 -> {
                        showStatus(false, holder, position, sms)
                    }
                    // A message still in the initial state shows nothing until initTooLong reports
                    // true. After that it is drawn as a failure, so it can be resent.
                    1 -> {
                        if (sms.initTooLong()) {
                            showStatus(false, holder, position, sms)
                        }
                    }
                    5 -> {
                        holder.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        // showTime was computed earlier by updateTimeFlags; binding does not decide it.
        if (showTime) {
            holder.dateTimeText.visibility = View.VISIBLE
            holder.dateTimeText.text = DateUtil2.formatChatTime(sms.sendTime, false, false)
        } else {
            holder.dateTimeText.visibility = View.GONE
        }
    }

    /**
     * A success icon gets a null click listener so that a recycled holder does not keep an earlier
     * row's resend handler. A failure icon opens the resend popup for this row.
     */
    private fun showStatus(success: Boolean, holder: MyViewHolder, position: Int, sms: SmsMessage) {
        holder.statusIcon.visibility = View.VISIBLE
        if (success) {
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_sms_success))
            holder.statusIcon.setOnClickListener(null)
        } else {
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(myContext, R.drawable.ic_sms_fail))
            holder.statusIcon.setOnClickListener { showResendPopup(position, it, sms) }
        }
    }

    /**
     * Refreshing from 0 recomputes every message's time flag from an empty anchor.
     */
    fun setData(smsList: List<SmsMessage>) {
        data.clear()
        data.addAll(smsList)
        refreshFrom(0)
    }

    /**
     * Only the new last item is checked for a time line. It is compared with the mStartSms left
     * over from the previous pass.
     */
    fun addSms(sms: SmsMessage) {
        data.add(sms)
        refreshFrom(itemCount - 1)
    }

    /**
     * An out-of-range position returns a new blank SmsMessage instead of throwing.
     */
    fun smsAt(position: Int): SmsMessage {
        return if (position >= 0 && position < itemCount) {
            data[position]
        } else {
            SmsMessage()
        }
    }

    /**
     * 获取数据
     */
    fun getData(): MutableList<SmsMessage> = data

    /**
     * 清空数据
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * 根据smsId移除消息
     */
    fun removeBySmsId(smsId: Int) {
        // Only the first match is removed. Nothing is notified here, so the view changes on the
        // next notify or refresh.
        val index = data.indexOfFirst { sms -> sms.smsId == smsId }
        if (index >= 0 && index < data.size) {
            data.removeAt(index)
        }
    }

    /**
     * 根据batchId移除消息
     */
    fun removeByBatchId(batchId: Int) {
        // Same as removeBySmsId, but matching on batchId.
        val index = data.indexOfFirst { sms -> sms.batchId == batchId }
        if (index >= 0 && index < data.size) {
            data.removeAt(index)
        }
    }

    /**
     * 滚动到最底部
     */
    fun scrollToBottom() {
        recyclerView.scrollToPosition(itemCount - 1)
    }

    /**
     * 判断该条消息是否需要显示时间
     */
    private fun shouldShowTime(sms: SmsMessage): Boolean {
        // A time is shown when there is no anchor yet, or when this message was sent more than
        // 300000 ms (5 minutes) after the anchor. The comparison is with the anchor, not the
        // message just before. For example, with the anchor at 10:00, messages at 10:03 and 10:04
        // show no time, and a message at 10:06 shows one and becomes the new anchor.
        val showTime = if (mStartSms != null) {
            if (sms.sendTime - mStartSms!!.sendTime > 5 * 60 * 1000) {
                true
            } else {
                false
            }
        } else {
            true
        }
        // As a side effect, the result is stored in showTimeData, which is the set that binding
        // reads.
        updateTimeShown(sms, showTime)
        return showTime
    }

    /**
     * 是否显示时间字段
     */
    private fun updateTimeShown(sms: SmsMessage?, show: Boolean) {
        if (show) {
            showTimeData.add(sms!!)
        } else {
            showTimeData.remove(sms)
        }
    }

    /**
     * 更新那些需要显示时间的记录
     */
    private fun updateTimeFlags(startPos: Int) {
        // Starting at 0 clears the anchor, so the first message always shows a time. A later start
        // keeps the anchor from the earlier pass.
        if (startPos == 0) {
            mStartSms = null
        }
        var i = startPos
        while (i < itemCount) {
            val id = smsAt(i)
            if (shouldShowTime(id)) {
                mStartSms = id
            }
            i++
        }
    }

    /**
     * 从某一项开始刷新
     */
    private fun refreshFrom(startPos: Int) {
        // The flags must be updated before notifying, so that rebinding reads the new
        // showTimeData.
        updateTimeFlags(startPos)
        notifyDataSetChanged()
        scrollToBottom()
    }

    /**
     * 闪烁动画
     */
    private fun startBlink(view: View) {
        // animatePosition is reset before the animation starts, so a later rebind of the same row
        // does not blink again. To trigger a blink, callers set animatePosition before notifying.
        animatePosition = -1
        val animator = createBlinkAnimation()
        view.startAnimation(animator)
    }

    /**
     * 创建闪烁动画
     */
    private fun createBlinkAnimation(): AlphaAnimation {
        // Opacity fades from 1.0 to 0.3 over 600 ms. A repeatCount of 2 gives three runs in total,
        // and fillAfter false returns the view to full opacity afterwards.
        val alpha = AlphaAnimation(1.0f, 0.3f)
        alpha.duration = 600
        alpha.fillAfter = false
        alpha.repeatCount = 2
        return alpha
    }

    /**
     * 显示重发popup
     */
    private fun showResendPopup(position: Int, view: View, sms: SmsMessage) {
        // The state is read before dismissPopups, so tapping the same failure icon again closes
        // the popup instead of reopening it.
        val wasShowing = resendPopup!!.isShowing
        dismissPopups()
        if (wasShowing && resendPosition == position) {
            //再次点击收起
            resendPosition = -1
            return
        }
        resendPosition = position
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        // The popup is placed at the icon's screen position, moved 17.5dp left and 52dp plus 10px
        // up.
        resendPopup!!.showAtLocation(view, android.view.Gravity.NO_GRAVITY,
                locations[0] - ScreenUtil.dpToPx(17.5f),
                locations[1] - ScreenUtil.dpToPx(52f) - 10)
        resendPopup!!.contentView.setOnClickListener {
            //置为发送中
            sms.status = 5
            if (sms.isGroup) {
                sms.switchAll2Sending()
            }
            data[position] = sms
            notifyItemChanged(position)
            resendPopup!!.dismiss()
            onResend(position, sms)
        }
    }

    /**
     * 显示长按选项
     */
    private fun showLongClickPopup(position: Int, view: View, isIn: Boolean): Boolean {
        // Returning true consumes the long press, so the bubble's click listener does not also
        // fire. Long-pressing a row whose popup is already open leaves it open.
        if (resendPopup!!.isShowing) {
            resendPopup!!.dismiss()
        }
        if (longClickPopup!!.isShowing && longClickPosition == position) {
            return true
        }
        longClickPopup!!.dismiss()
        longClickPosition = position
        val locations = IntArray(2)
        view.getLocationOnScreen(locations)
        var x = locations[0]
        if (isIn) {
            // For incoming bubbles, x moves so that a span 126dp wide ends at the bubble's right
            // edge. Outgoing bubbles use the bubble's left edge.
            x = locations[0] + view.width - ScreenUtil.dpToPx(126f)
        }
        // The popup sits 48dp above the bubble. The three button listeners are bound again on
        // every show so that they capture the current position.
        longClickPopup!!.showAtLocation(view, android.view.Gravity.NO_GRAVITY, x, locations[1] - ScreenUtil.dpToPx(48f))
        //0转发, 1复制, 2删除
        longClickPopup!!.contentView.findViewById<TextView>(R.id.tv_forword)
                .setOnClickListener {
                    longClickPopup!!.dismiss()
                    onLongClick(position, 0)
                }
        longClickPopup!!.contentView.findViewById<TextView>(R.id.tv_copy)
                .setOnClickListener {
                    longClickPopup!!.dismiss()
                    onLongClick(position, 1)
                }
        longClickPopup!!.contentView.findViewById<TextView>(R.id.tv_delete)
                .setOnClickListener {
                    longClickPopup!!.dismiss()
                    onLongClick(position, 2)
                }
        return true
    }

    /**
     * 将popup收起
     */
    fun dismissPopups() {
        // This is public so that callers, like the bubble tap handlers here, can close whichever
        // popup is open.
        if (resendPopup!!.isShowing) {
            resendPopup!!.dismiss()
        }
        if (longClickPopup!!.isShowing) {
            longClickPopup!!.dismiss()
        }
    }

    /**
     * Looks up each row's views once when the holder is created, and binding reuses them.
     */
    class MyViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val dateTimeText: TextView = root.findViewById(R.id.tv_date_time)
        val smsInText: TextView = root.findViewById(R.id.tv_sms_in)
        val smsOutText: TextView = root.findViewById(R.id.tv_sms_out)
        val statusLayout = root.findViewById<FrameLayout>(R.id.fl_status)
        val statusIcon = root.findViewById<ImageView>(R.id.iv_status)
        val progressBar = root.findViewById<ProgressBar>(R.id.progress)
        val percentView = root.findViewById<SmsSuccessPercentView>(R.id.percent_view)
    }

    companion object

}
