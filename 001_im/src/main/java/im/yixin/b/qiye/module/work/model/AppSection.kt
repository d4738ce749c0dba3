/*
 * One row of the sectioned app grid: a group header, a separator, or an app with a tick state,
 * told apart by the fixed itemType. The companion's factory methods build each kind and fill only
 * the fields that kind uses.
 */
package im.yixin.b.qiye.module.work.model

import im.yixin.b.qiye.network.http.res.GetAllAppListResp
import im.yixin.b.qiye.network.http.res.WorkApp

class AppSection
(override val itemType:Int) : SectionEntity {
    var id: String? = null
    var appGroupName: String? = null


    var app: WorkApp? = null

    var isChecked: Boolean = false

    // Null for headers and separators, which carry no app, so those rows can never join a
    // selection keyed by app id.
    val appId: String?
        get() = app?.id


    companion object {
        const val APP_TYPE = 0
        const val HEADER_TYPE = 1
        const val SEPARATOR_TYPE = 2
        fun createSeparator(): AppSection {
            return AppSection(SEPARATOR_TYPE)
        }

        fun createAppGroup(group: GetAllAppListResp.CommonAppList): AppSection {
            return AppSection(HEADER_TYPE).apply {
                id = group.id
                appGroupName = group.appGroupName

            }
        }

        fun createAppType(app: WorkApp): AppSection {
            return AppSection(APP_TYPE).apply {
                this.app = app
            }
        }
    }

}
