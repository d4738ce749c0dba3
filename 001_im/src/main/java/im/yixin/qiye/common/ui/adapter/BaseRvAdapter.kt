/*
 * RecyclerView adapter for settings rows of two kinds: normal rows with a title, tail text and
 * optional arrow, and check rows with a title, description and check box. The row type is asked of
 * the owning activity per position, so each item's class must match the type returned, or the
 * casts in onBindViewHolder throw. Clicks reach OnItemClickListener2 with the row position. Check
 * rows also act as a single choice that clears every other row. Data is replaced whole by setData
 * and then fully redrawn.
 */
package im.yixin.qiye.common.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.toast.ScreenUtil
import im.yixin.b.qiye.common.ui.activity.EcpSettingBaseRvActivity
import im.yixin.b.qiye.common.ui.views.SettingCheckItemView
import im.yixin.b.qiye.common.ui.views.SettingItemView
import im.yixin.b.qiye.common.ui.views.SettingNormalItemView
import im.yixin.b.qiye.model.common.SettingCheckItem
import im.yixin.b.qiye.model.common.SettingItem
import im.yixin.b.qiye.model.common.SettingNormalItem
import im.yixin.qiye.R

/**
 * 基础RecyclerView数据适配器，有带选中和普通两种类型
 */
class BaseRvAdapter(myContext: EcpSettingBaseRvActivity, lastCheckItem2Normal: Boolean) :
    RecyclerView.Adapter<SettingItemView>() {

    enum class ViewType { NORMAL, CHECK }

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    private val activity: EcpSettingBaseRvActivity = myContext
    /**
     * Starts empty; setData stores the caller's list by reference.
     */
    private var items: List<SettingItem> = java.util.ArrayList<SettingItem>()
    private var itemClickListener: OnItemClickListener2? = null
    /**
     * When true, the last row of a check list is drawn as a navigation row with an arrow and no
     * check box.
     */
    private val lastCheckItemAsNormal: Boolean = lastCheckItem2Normal
    /**
     * The default comes from R.color.title; setTitleColor affects only normal rows, at their next
     * bind.
     */
    private var titleColor: Int = ContextCompat.getColor(activity, R.color.title)

    fun setTitleColor(@ColorInt titleColor: Int) {
        this.titleColor = titleColor
    }

    /**
     * The enum ordinal serves as the view type, e.g. NORMAL is 0 and CHECK is 1.
     */
    override fun getItemViewType(position: Int) = activity.getItemType(position).ordinal

    /**
     * 创建视图
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingItemView {
        return if (viewType == ViewType.NORMAL.ordinal) {
            SettingNormalItemView(
                LayoutInflater.from(activity).inflate(R.layout.setting_normal_item, parent, false)
            )
        } else if (viewType == ViewType.CHECK.ordinal) {
            SettingCheckItemView(
                LayoutInflater.from(activity).inflate(R.layout.setting_check_item, parent, false)
            )
        } else {
            // A blank fallback view for any other type; onBindViewHolder binds nothing to it.
            SettingItemView(View(activity))
        }
    }

    /**
     * 视图绑定数据
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SettingItemView, position: Int) {
        val myType = holder.getItemViewType()
        if (myType == ViewType.NORMAL.ordinal) {
            bindNormalItem(holder as SettingNormalItemView, items[position] as SettingNormalItem, position)
        } else if (myType == ViewType.CHECK.ordinal) {
            bindCheckItem(holder as SettingCheckItemView, items[position] as SettingCheckItem, position)
        }
    }

    /**
     * Every item must be a SettingCheckItem, or the cast throws. E.g. with 4 items and position 2,
     * only index 2 ends up checked.
     */
    private fun setCheckedPosition(position: Int) {
        items.forEachIndexed { index, item ->
            (item as SettingCheckItem).setChecked(index == position)
        }
        // The full refresh re-binds every row, which disables the newly checked one and re-enables
        // the rest.
        notifyDataSetChanged()
    }

    private fun bindNormalItem(holder: SettingNormalItemView, data: SettingNormalItem, position: Int) {
        holder.titleView.also {
            it.text = data.title
            it.setTextColor(titleColor)
        }
        holder.tailView.text = data.tail
        holder.arrowView.visibility =
            if (data.showArrow) View.VISIBLE else View.GONE
        // The position is captured at bind time and refreshed on the next bind.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
    }

    private fun bindCheckItem(holder: SettingCheckItemView, data: SettingCheckItem, position: Int) {
        holder.titleView.text = data.title
        holder.descView.text = data.desc
        holder.checkBox.isSelected = data.isChecked()
        // E.g. with 4 items and the flag set, only position 3 is treated as the normal row.
        val isLastNormal = lastCheckItemAsNormal && position == items.size - 1

        if (isLastNormal) {
            // The navigation row gets a larger title than regular check rows: 7 dp against 6 dp,
            // both converted to pixels.
            holder.titleView.setTextSize(ScreenUtil.dpToPx(7f).toFloat())
            holder.descView.visibility = View.GONE
            holder.checkBox.visibility = View.GONE
            holder.arrowView.visibility = View.VISIBLE
            holder.topBg.visibility = View.VISIBLE
            holder.bottomBg.visibility = View.VISIBLE
            holder.itemView.setEnabled(true)
        } else {
            holder.titleView.setTextSize(ScreenUtil.dpToPx(6f).toFloat())
            holder.descView.visibility = View.VISIBLE
            holder.checkBox.visibility = View.VISIBLE
            holder.arrowView.visibility = View.GONE
            holder.topBg.visibility = View.GONE
            holder.bottomBg.visibility = View.GONE
            // A checked row is disabled, so tapping it again neither re-selects nor reports a
            // click.
            holder.itemView.setEnabled(!data.isChecked())
        }
        holder.itemView.setOnClickListener {
            // The navigation-style last row leaves the selection unchanged but still reports its
            // click.
            if (!isLastNormal) {
                setCheckedPosition(position)
            }
            itemClickListener?.onItemClick(position)
        }
    }

    fun getData(): List<SettingItem> {
        return items
    }

    /**
     * 获取数据总数
     */
    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        itemClickListener = listener
    }

    /**
     * 填充列表的数据
     */
    fun setData(items: List<SettingItem>) {
        // Replaces the list rather than merging, then redraws every row.
        this.items = items
        notifyDataSetChanged()
    }
}
