/*
 * Opens a screen whose content is the view-bound layout, inflated without a parent and then set as
 * the content view.
 */
package im.yixin.qiye.b

import android.app.Activity
import android.os.Bundle
import im.yixin.qiye.skinres.databinding.ExampleActivityBinding

class ExampleActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ExampleActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)
    }

}
