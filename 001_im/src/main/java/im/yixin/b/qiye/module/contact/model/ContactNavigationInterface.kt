package im.yixin.b.qiye.module.contact.model

import im.yixin.qiye.module.selector.SelectableGroup

/*
显示在导航栏中的item，对应的是一层级el
 */
fun Department.toContactNavigation(): SelectableGroup = DefaultContactNavigation(7, this.deptId, this.name)
