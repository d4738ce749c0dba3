package app.view.toggle

import java.util.concurrent.CopyOnWriteArrayList

/** Tells the registered listeners that the user's head image changed (after a successful upload). */
object UserInfoNotifier {
    interface HeadChangeListener {
        fun onHeadChange()
    }

    val listeners: MutableList<HeadChangeListener> = CopyOnWriteArrayList()
}
