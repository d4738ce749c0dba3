/*
 * Supplies a single 300 ms linear alpha animator that fades a view from the given starting alpha
 * (0 by default) up to fully opaque.
 */
package anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimation @JvmOverloads constructor(private val FROM_ALPHA: Float = 0f) : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        val animator = ObjectAnimator.ofFloat(view, "alpha", FROM_ALPHA, 1f)
        animator.setDuration(300)
        animator.setInterpolator(LinearInterpolator())
        return arrayOf(animator)
    }

    companion object
}
