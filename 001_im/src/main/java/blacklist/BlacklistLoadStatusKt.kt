package blacklist

/**
 * True once all three flags are non-null, whatever their Boolean values.
 */
fun BlacklistLoadStatus.isFullyLoaded(): Boolean {
    return contactLoaded != null && friendLoaded != null && batchQueryLoad != null
}
