/*
 * Defines the contract for supplying the animators to run on a given view.
 */
package anim

import android.animation.Animator
import android.view.View

interface AnimatorProvider {
    /**
     * 创建动画
     */
    fun createAnimators(view: View): Array<Animator>
}
