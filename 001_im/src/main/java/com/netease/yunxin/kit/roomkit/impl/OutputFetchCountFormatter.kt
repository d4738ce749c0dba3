/*
 * Formats one map entry as key=value; for example, the entry ("a", 3) becomes "a=3".
 */
package com.netease.yunxin.kit.roomkit.impl

internal object OutputFetchCountFormatter : (Map.Entry<String, Int>) -> CharSequence {
  override fun invoke(it: Map.Entry<String, Int>): CharSequence {
    return "${it.key}=${it.value}"
  }
}
