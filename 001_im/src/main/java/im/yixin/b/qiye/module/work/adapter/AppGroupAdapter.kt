/*
 * Renders a flat list of AppSection rows as group headers, separators and app items. Each
 * section's itemType picks its row kind. showType switches the whole list between normal mode
 * (white background, no checkbox) and manage mode (grey background, visible checkbox). setNewData
 * replaces the data wholesale and rebinds every row. App item clicks go with their position to
 * onItemClickListener.
 */
package im.yixin.b.qiye.module.work.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.netease.nim.highavailable.LogUtils
import im.yixin.b.qiye.application.language.LanString
import im.yixin.b.qiye.model.cache.AppCache
import im.yixin.b.qiye.module.work.model.AppSection
import im.yixin.qiye.R
import im.yixin.qiye.work.databinding.ItemSeparatorBinding
import im.yixin.qiye.work.databinding.ViewAppItemHeaderShunyuBinding
import im.yixin.qiye.work.databinding.ViewAppItemShunyuBinding

/**
 * showType is compared only with MANAGE_TYPE, and any other value renders normal mode.
 */
class AppGroupAdapter(var showType: Int = 0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is null, clicks on app items do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The list is replaced, not mutated, and should be set through setNewData so the RecyclerView
     * is notified.
     */
    var data = listOf<AppSection>()


    /**
     * Headers and separators count as rows, so the count equals the number of sections.
     */
    override fun getItemCount(): Int {
        return (data?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a section with itemType 2 becomes a SeparatorType holder in
        // onCreateViewHolder.
        return data[position].itemType
    }


    /**
     * Each safe cast matches only one holder class, so exactly one refresh runs per row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? Header)?.refresh(this, position, data[position])
        (holder as? AppType)?.refresh(this, position, data[position])
        (holder as? SeparatorType)?.refresh(this, position, data[position])
    }

    // View types: 1 is a group header, 2 a separator, anything else an app item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // NORMAL_TYPE (0) and the else branch both produce an app item row.
            NORMAL_TYPE -> AppType(
                ViewAppItemShunyuBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            1 -> Header(
                ViewAppItemHeaderShunyuBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            2 -> SeparatorType(
                ItemSeparatorBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> AppType(
                ViewAppItemShunyuBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Clearing the click listener drops the lambda that captured the old position, and the touch
     * listener is left in place.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is AppType) {
            holder.itemView.setOnClickListener(null)
        }
    }

    fun setNewData(data: List<AppSection>) {
        this.data = data
        // There is no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }



    interface OnItemClickListener {
        fun onClick(view: View, position: Int)
    }

    class Header(var binding: ViewAppItemHeaderShunyuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun refresh(sectionAdapter: AppGroupAdapter, position: Int, section: AppSection) {
            binding.groupName.text = section.appGroupName
        }
    }


    class SeparatorType(var binding: ItemSeparatorBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun refresh(sectionAdapter: AppGroupAdapter, position: Int, section: AppSection) {

            // This stretches the separator 20% horizontally around its pivot, past its laid-out
            // width.
            itemView.scaleX = 1.2f

            // The grey in manage mode matches the app item background, so separators blend into
            // the rows.
            if (sectionAdapter.showType == MANAGE_TYPE) {
                itemView.setBackgroundColor(
                    AppCache.getContext().resources.getColor(R.color.color_F8F8F8)
                )
            } else {
                itemView.setBackgroundColor(
                    AppCache.getContext().resources.getColor(R.color.white)
                )
            }
        }

    }

    class AppType(var binding: ViewAppItemShunyuBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun refresh(sectionAdapter: AppGroupAdapter, position: Int, section: AppSection) {
            // The position is captured at bind time, so it stays correct only until the row is
            // rebound.
            binding.root.setOnClickListener {
                sectionAdapter.onItemClickListener?.onClick(it, position)
            }

            // This only logs ACTION_CANCEL for the row, and returning false leaves the event
            // unconsumed so clicks still fire.
            binding.root.setOnTouchListener { v, event ->
                if (event.action != MotionEvent.ACTION_DOWN) {
                    if (event.action == MotionEvent.ACTION_CANCEL) {
                        LogUtils.e("-->>", "cancel 事件 $position")
                    }
                }
                false
            }

            // The checkbox can't toggle itself; it mirrors section.isChecked, so a change must go
            // through the data and a rebind.
            binding.selectBox.isClickable = false
            binding.selectBox.isChecked = section.isChecked

            // Icon and name are set only when app is present; otherwise these views keep whatever
            // they showed before.
            if (section.app != null) {
                Glide.with(binding.appIcon.context).load(section.app?.logo)
                    .into(binding.appIcon)
                binding.appName.text =
                    LanString.getInstance().getStringFromKey(section.app?.name)
            }
            // Manage mode shows the checkbox, and any other showType hides it with GONE, so it
            // takes no space.
            if (sectionAdapter.showType == MANAGE_TYPE) {
                binding.selectBox.visibility = View.VISIBLE
                binding.root.setBackgroundColor(
                    AppCache.getContext().resources.getColor(R.color.color_F8F8F8)
                )
            } else {
                binding.selectBox.visibility = View.GONE
                binding.root.setBackgroundColor(
                    AppCache.getContext().resources.getColor(R.color.white)
                )
            }
        }
    }
}
