/*
 * Holds a Logger tag for constraint tracking and a thread count constant of zero.
 */
package app.work

import androidx.work.Logger

abstract class ConstraintTrackingTags {
    companion object {
        private val TAG                            = Logger.tagWithPrefix("ConstraintTrkngWrkr")
        @JvmField val THREAD_COUNT                 = 0
    }
}
