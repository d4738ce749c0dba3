/*
 * Base settings screen with a header, subtitle, RecyclerView list and confirm button; subclasses
 * supply the texts, row types and submit action. onCreate sets the layout and then calls init,
 * which reads from_login and wires the views. Subclasses overriding init must call super first,
 * because the adapter is created there and setItemClickListener, setDescriptionColor and setItems
 * do nothing while it is null. from_login hides the header, subtitle and confirm button, enables
 * the up arrow, and is the only case in which back works.
 */
package im.yixin.b.qiye.common.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.yixin.qiye.common.ui.adapter.BaseRvAdapter
import im.yixin.b.qiye.common.ui.views.LoginButton
import im.yixin.b.qiye.model.common.SettingItem
import im.yixin.qiye.R
import im.yixin.b.qiye.common.ui.views.MyDividerDecoration

/**
 * 基础设置页面,带选项的设置
 */
abstract class EcpSettingBaseRvActivity : TActionBarActivity() {

    companion object

    /**
     * Set once in init from the "from_login" extra; defaults to false.
     */
    private var fromLogin = false
    /**
     * Null until init runs, so the adapter helpers are silent no-ops before that.
     */
    private var adapter: BaseRvAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_base_rv)
        init()
        // Must follow init, since fromLogin is only read there.
        setDisplayHomeAsUpEnabled(fromLogin)
    }

    open fun init() {
        fromLogin = intent.getBooleanExtra("from_login", false)

        (if (fromLogin) View.GONE else View.VISIBLE).run {
            findViewById<TextView>(R.id.tv_title).also {
                it.text = getHeaderText()
                it.visibility = this
            }

            findViewById<TextView>(R.id.tv_sub_title).also {
                it.text = getSubtitleText()
                it.visibility = this
            }
        }

        findViewById<RecyclerView>(R.id.rv_setting).also {
            it.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
            it.addItemDecoration(
                MyDividerDecoration(
                    this,
                    1,
                    true
                )
            )
            // The adapter calls back into this activity's getItemType for each row, so the
            // subclass must be ready to answer once items are set.
            adapter = BaseRvAdapter(this, isLastCheckItemNormal())
            it.adapter = adapter
        }

        findViewById<LoginButton>(R.id.complete).also {
            it.text = getConfirmText()
            it.setOnClickListener {
                // Each subclass decides the action; results typically arrive asynchronously.
                submitSetting()
            }
            it.visibility = (if (fromLogin) View.GONE else View.VISIBLE)
        }
    }

    /**
     * 提交设置
     */
    abstract fun submitSetting()

    /**
     * RecyclerView每一项的类型，一般为普通/带选择
     */
    abstract fun getItemType(position: Int): BaseRvAdapter.ViewType

    /**
     * 最后一项是否是普通项
     */
    open fun isLastCheckItemNormal(): Boolean {
        return false
    }

    /**
     * 确认文字
     */
    open fun getConfirmText(): String {
        return getString(R.string.confirm2)
    }

    override fun onBackPressed() {
        // Outside the login flow back is swallowed, so the user can only leave through the
        // screen's own actions.
        if (fromLogin) {
            super.onBackPressed()
        }
    }

    /**
     * 设置每项的点击事件
     */
    fun setItemClickListener(listener: BaseRvAdapter.OnItemClickListener2) {
        adapter?.setOnItemClickListener(listener)
    }

    /**
     * 设置列表项标题文字颜色
     */
    fun setDescriptionColor(@ColorInt color: Int) {
        adapter?.setTitleColor(color)
    }

    /**
     * 标题
     */
    abstract fun getHeaderText(): String

    /**
     * 副标题
     */
    abstract fun getSubtitleText(): String

    /**
     * 获取RecyclerView的adapter数据
     */
    fun getItems(): List<SettingItem>? {
        return adapter?.getData()
    }

    /**
     * 设置RecyclerView的adapter数据
     */
    fun setItems(items: List<SettingItem>) {
        adapter?.setData(items)
    }

    fun isFromLogin(): Boolean {
        return fromLogin
    }
}
