/*
 * Empty open base type that the setting row classes extend.
 */
package im.yixin.b.qiye.model.common

open class SettingItem {
}
