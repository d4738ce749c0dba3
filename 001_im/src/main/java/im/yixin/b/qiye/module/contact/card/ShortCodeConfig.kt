package im.yixin.b.qiye.module.contact.card

/** Switch for dialing a colleague's short mobile code from the profile card; off until set. */
object ShortCodeConfig {
    private var enabled = false

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
