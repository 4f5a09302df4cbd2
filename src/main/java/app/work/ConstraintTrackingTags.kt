package app.work

import app.trip.support.t_2

abstract class ConstraintTrackingTags {
    companion object {
        private val TAG                            = t_2.b("ConstraintTrkngWrkr")
        @JvmField val THREAD_COUNT                 = 0
    }
}
