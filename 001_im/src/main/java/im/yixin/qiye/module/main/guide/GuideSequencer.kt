/*
 * Shows a list of guide tips strictly one at a time, starting each tip from the previous tip's
 * dismiss callback. It remembers finished sequences as bits ORed into the Long preference
 * TIP_GUIDE_SHOW.
 */
package im.yixin.qiye.module.main.guide

import im.yixin.b.qiye.model.dao.preferences.FNPreferences

object GuideSequencer {
    /**
     * A mark of zero or below never counts as shown, so such a sequence repeats on every call.
     * E.g. stored 6 and mark 4 give 6 and 4 = 4, which means shown.
     */
    private fun isShown(bitMark: Long): Boolean {
        if (bitMark <= 0) {
            return false
        }
        return (FNPreferences.TIP_GUIDE_SHOW.getLong(0L) and bitMark) != 0L
    }

    /**
     * Read-modify-write keeps the other bits: stored 2 with mark 8 becomes 10. A non-positive mark
     * is never written.
     */
    private fun markShown(bitMark: Long) {
        if (bitMark <= 0) {
            return
        }
        FNPreferences.TIP_GUIDE_SHOW.put(FNPreferences.TIP_GUIDE_SHOW.getLong(0L) or bitMark)
    }

    @JvmStatic
    fun show(guides: List<GuideTipPopup>) {
        showGuideAt(guides, 0)
    }

    // Shows the guides one after another; the first guide's bit mark records the whole sequence as shown.
    @JvmStatic
    private fun showGuideAt(guides: List<GuideTipPopup>, index: Int) {
        if (guides.isEmpty()) {
            return
        }
        if (index >= guides.size) {
            markShown(guides[0].bitMark)
            return
        }
        if (isShown(guides[0].bitMark)) {
            return
        }
        // This replaces any delay already set on the first tip, so a sequence always starts half a
        // second after it is posted.
        if (index == 0) {
            guides[index].delayMillis = 500L
        }
        // Posting runs showTip on a later turn of the anchor's message queue instead of inside the
        // caller.
        guides[index].anchorView.post {
            showTip(guides, index)
        }
    }

    private fun showTip(
        list: List<GuideTipPopup>,
        i: Int
    ) {
        // The next index is requested only from show's dismiss callback, so a tip that is never
        // dismissed stops the sequence, and the mark is never written.
        list[i].show { showGuideAt(list, i + 1) }
    }
}
