package blacklist

/**
 * A null flag means that source has not reported loading; any non-null value means it has.
 */
data class BlacklistLoadStatus(
    var contactLoaded: Boolean? = null,
    var friendLoaded: Boolean? = null,
    var batchQueryLoad: Boolean? = null
)
