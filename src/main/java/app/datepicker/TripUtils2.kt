/*
 * Collects unrelated static helpers around an automatic trip planner. generateDayPlan reads
 * preferences, category weights, POIs and existing visits from the TravelDatabase, fills the
 * PlanDay list made by buildDayItems through a fixed series of placement, swap, fill and trim
 * passes, and then writes the result back as trip visits. The other helpers open a Material
 * date-range picker, query safety-score rows by distance or bounding box, import GeoJSON markers
 * and main-screen visits, compute a next run time from backoff and period settings, find a zip
 * end-of-central-directory record, build a public-key pin, and convert or format numbers, arrays,
 * colours and durations. No member keeps mutable state: each works only on its arguments and the
 * database passed in. The planner, buildDayItems and importMarkers stop early once their
 * dispatcher or job reports it is no longer running.
 */
package app.datepicker

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import app.guide7.CityBounds as BoundingBox
import app.bytes.ByteBlock
import app.concurrent.JobQueue
import app.concurrent.JobRunner
import app.concurrent.QueuedJob
import app.database.GuideStore as MarkerWriter
import app.database.BaseDao
import app.database.TravelDatabase
import app.db.stmt.ActionDispatcher
import app.futures.ListenerNode
import app.futures.PendingResult
import app.futures.WaiterNode
import app.pager.PageChangeListener
import app.datepicker.RangeConsumer as DateRangeCallback
import app.datepicker.TimeRangeCallback as RangeSelectionListener
import app.task.Observer as ImportJob
import app.locale.UserPrefs
import app.markers.MarkerProperties
import app.markers.MarkerType
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VideoOnly
import app.ordering.NearestPoiComparator
import itinerary.model.TimeSlot
import app.poi2.CategoryQueries
import app.poi2.GeoMarker
import app.poi2.DefaultingMap
import app.poi2.PlanDay
import app.poi2.Poi
import poi.LocationRepository
import app.poi2.SubjectItem2
import app.poi2.TravelGroupDetails
import app.poi2.SafetyScores
import app.poi2.Trip
import com.velbevik.dao.model.container.travel.TripRole
import app.poi2.TripVisits
import util.immutable.ImmutableIntArraySubList
import app.relations.RelationWriter
import androidx.core.content.ContextCompat
import app.sorting.PoiPriorityComparator
import app.text.TextFormatUtils
import app.threading.MainThread
import app.time.DateUtils
import app.travel.util.TravelUtils as ActivityChecks
import app.util3.AppUtils
import app.util5.AppUtils as Utils
import app.util5.MapUtils as GeoUtils
import app.util3.TimeUtils
import app.widget.CompoundButtonTint
import com.google.common.base.Preconditions as Checks
import androidx.work.WorkRequest as JobSpec
import androidx.work.ExistingWorkPolicy as MergePolicy
import androidx.work.BackoffPolicy as RetryPolicy
import app.database2.TravelDataHelper as CommonUtils
import androidx.work.impl.WorkContinuationImpl as JobChain
import app.zip.CentralDirectory
import com.alivetravel.app.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.velbevik.dao.model.container.travel.StringHelper
import com.velbevik.dao.model.container.travel.ItemType
import com.velbevik.view.component.BannerGallery
import com.zentatec.ngx.SKCoordinate
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.io.RandomAccessFile
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.zip.ZipException
import kotlin.math.ceil

abstract class TripUtils2 {

    /**
     * Subclasses must implement these five members; none of the companion helpers below calls
     * them, and TripUtils2 itself holds no fields.
     */
    abstract fun putThread(waiter: WaiterNode, thread: Thread)

    abstract fun casListeners(future: PendingResult, expect: ListenerNode, update: ListenerNode): Boolean

    abstract fun casValue(future: PendingResult, expect: Any, update: Any): Boolean

    abstract fun casWaiters(future: PendingResult, expect: WaiterNode, update: WaiterNode): Boolean

    abstract fun putNext(waiter: WaiterNode, next: WaiterNode)

    /** Chains [work] after this continuation, keeping already queued work. */
    fun then(work: JobSpec): JobChain {
        val list = Collections.singletonList(work)
        // The receiver is cast to JobChain, so calling this on any other TripUtils2 subclass
        // throws ClassCastException.
        var chain = this as JobChain
        if (!list.isEmpty()) {
            val policy = MergePolicy.KEEP
            val parents = Collections.singletonList(chain)
            val manager = chain.workManagerImpl
            val name = chain.name
            // A new JobChain is created rather than the current one being changed. It reuses the
            // current chain's manager and name and takes the current chain as its only parent, so
            // the given work follows it.
            chain = JobChain(manager, name, policy, list, parents)
        }
        return chain
    }

    companion object {
        @JvmStatic
        fun toIntSaturated(value: Long): Int {
            // Clamps instead of wrapping: 3000000000L gives Int.MAX_VALUE and -3000000000L gives
            // Int.MIN_VALUE, while values inside the Int range, such as -5L, come back unchanged.
            if (value > 2147483647L) return Int.MAX_VALUE
            if (value < -2147483648L) return Int.MIN_VALUE
            return value.toInt()
        }

        //Генерация автоплана
        @JvmStatic
        fun generateDayPlan(
            dateStart: OffsetDateTime,
            dateEnd: OffsetDateTime,
            planMode: Int,
            travelDatabase: TravelDatabase,
            dispatcher: ActionDispatcher
        ) {
            // The plan is always built for the main trip. Its start date anchors every day index
            // below, and its current day number becomes the fallback key for day configs in
            // buildDayItems.
            val persTrip: Trip = Trip.getMainTrip(travelDatabase)
            val c: Context = travelDatabase.context
            val nowDate = TimeUtils.currentStamp(c)
            // numDays counts both ends of the range, so if daysBetween reports 2 for a range from
            // the 1st to the 3rd, three days are built. This span is not shortened by the 15-day
            // cap below.
            val numDays: Int = (DateUtils.daysBetween(dateStart, dateEnd) + 1L).toInt()
            // U_DO_REGENERATE picks the mode. With 0 (replaceMode), existing visits in the range
            // are kept in the new plan and rewritten at the end. Any other value deletes updatable
            // visits first. Values other than 0 and 1 also load no category values or POIs in the
            // planMode > 0 block.
            val dayRegenerate: Int = UserPrefs.getInstance(c).getInt(1, "U_DO_REGENERATE")
            val profileId: String = app.poi2.AppSettings.getCurrentTravelId(travelDatabase)

            // Intensity scales the whole plan: it sets the daily time (see userAutoPlanHours),
            // shrinks the day budget through the vote summary, lowers per-category caps below 0.25
            // and enables extra packing at 0.95 and above.
            val userAutoPlanIntensity: Float = UserPrefs.getInstance(c).getFloat("U_DO_INTENSITY", 1.0f)
            // Both flags are stored per travel id. The defaults, a morning arrival and a
            // non-morning departure, cost no half days and keep both end days whole in
            // buildDayItems.
            val isArrivalInMorning: Boolean =
                UserPrefs.getInstance(c).getBoolean("is_arrival_in_morning_$profileId", true)
            val isDepartureInMorning: Boolean =
                UserPrefs.getInstance(c).getBoolean("is_departure_in_morning_$profileId", false)
            val replaceMode = dayRegenerate == 0
            val addLocalMode = dayRegenerate == 1

            val tripStartDate = persTrip.currentDayNumber
            // Day indexes are 0-based offsets from the trip start. With a trip starting on the 1st
            // and a plan from the 3rd to the 5th, startIdx is 2 and endIdx is 4, provided
            // daysBetween counts calendar days.
            val startIdx = DateUtils.daysBetween(persTrip.startDate, dateStart).toInt()
            var endIdx = DateUtils.daysBetween(dateStart, dateEnd).toInt() + startIdx
            val planDays = (endIdx - startIdx + 1).toDouble()
            // userAutoPlanDays is the day budget that drives every later quota. It starts at 15
            // and is replaced by the real span when the span is 15 days or fewer.
            var userAutoPlanDays = 15.0

            // no more than 15 days are planned at once
            if (planDays > 15.0) {
                // For a 20-day range, endIdx becomes startIdx + 14 and the budget stays 15.
                // Existing visits after the fifteenth day then fall outside the range checks
                // below.
                endIdx = startIdx + 14
            } else {
                userAutoPlanDays = planDays
            }

            var nightRestFromActivity = 0
            if (dispatcher.isRunning()) {
                try {
                    // Indexes 0 to 2 of the summary are read. Index 1 may lower the day budget,
                    // and index 0 divided by index 2 becomes nightRestFromActivity, the popularity
                    // floor used for extra and kept POIs. A shorter result throws and lands in the
                    // catch.
                    val pois = Poi.loadVoteSummary(travelDatabase)
                    // With pois[1] = 45 and intensity 1.0, daysByTimeMax is 4.5, so a budget of 7
                    // drops to ceil(4.5) = 5. A value of 0 or less, or one not below the budget,
                    // leaves the budget unchanged.
                    val daysByTimeMax: Double = (pois[1] / (10.0f * userAutoPlanIntensity)).toDouble()
                    if (daysByTimeMax > 0.0 && daysByTimeMax < userAutoPlanDays) {
                        userAutoPlanDays = ceil(daysByTimeMax).toInt().toDouble()
                    }
                    var total = pois[0].toDouble()
                    var count = pois[2].toDouble()
                    // When the count is zero, both numbers are forced to 1 so the average becomes
                    // 1 instead of a division by zero. Otherwise, 35 over 10 truncates to 3.
                    if (count == 0.0) {
                        count = 1.0
                        total = 1.0
                    }
                    nightRestFromActivity = (total / count).toInt()
                } catch (ignored: Exception) {
                    nightRestFromActivity = 0
                }
            }

            // half a day is lost on a late arrival or an early departure
            if (!isArrivalInMorning) userAutoPlanDays -= 0.5
            // Both penalties can apply together: a 5-day budget with a late arrival and a morning
            // departure becomes 4.0.
            if (isDepartureInMorning) userAutoPlanDays -= 0.5

            // Daily time grows linearly with intensity: 1.0 gives 300, 0.8 gives 100, and 0.7 or
            // less gives 0 or a negative value, so the days start with no free time. hoursForAdd
            // is budget times daily time, e.g. 4.0 × 300 = 1200.
            val userAutoPlanHours = (1000.0f * userAutoPlanIntensity - 700.0f).toDouble()
            val hoursForAdd = userAutoPlanDays * userAutoPlanHours
            // categoryScores holds, per category rank, a value that is later subtracted as time
            // the category has already used: radius in replace mode, west in the other mode. It
            // stays empty unless planMode > 0 and the mode is 0 or 1.
            val categoryScores = DefaultingMap(0)
            var poisNotInCtg = ArrayList<Poi>()
            val arrayCtgs: SparseArray<CategoryQueries> = Poi.loadGeniusCategories(travelDatabase)
            // Without categories the method returns before anything is deleted, planned or
            // written.
            if (arrayCtgs.size() == 0) return

            if (dispatcher.isRunning() && planMode > 0) {
                val size = arrayCtgs.size()
                for (index in 0 until size) {
                    val category = arrayCtgs.get(arrayCtgs.keyAt(index))
                    if (replaceMode) {
                        categoryScores.put(category.rank, category.radius)
                    } else if (addLocalMode) {
                        categoryScores.put(category.rank, category.west)
                    }
                }
                if (replaceMode) {
                    // Replace mode loads its POIs through Poi.loadAll and mode 1 through
                    // LocationRepository.loadAllPois. planMode 2 later plans with this list alone,
                    // while planMode 1 uses it for the distance-only placement.
                    poisNotInCtg = Poi.loadAll(travelDatabase)
                } else if (addLocalMode) {
                    poisNotInCtg = LocationRepository.loadAllPois(travelDatabase)
                }
            }

            val categoryScoresOrig = SparseArray<Double>()
            val size = arrayCtgs.size()
            var totalScores = 0.0
            for (index in 0 until size) {
                val category = arrayCtgs.get(arrayCtgs.keyAt(index))
                var scores = category.south
                // Each category weight is south times north, and a south that is not positive (NaN
                // included) counts as 1. South 0 with north 2 gives 2; south 3 with north 0.5
                // gives 1.5; the total is 3.5. Weights are keyed by rank and later looked up in
                // arrayCtgs by that same key.
                if (!(scores > 0.0)) scores = 1.0
                scores *= category.north
                categoryScoresOrig.put(category.rank, scores)
                totalScores += scores
            }

            val percentByCtg = DefaultingMap(0)
            for (index in 0 until categoryScoresOrig.size()) {
                // A share is weight over total: 2/3.5 ≈ 0.571 and 1.5/3.5 ≈ 0.429 in the example.
                // If every weight is 0, the total is 0 and every share becomes NaN.
                percentByCtg.put(categoryScoresOrig.keyAt(index), categoryScoresOrig.valueAt(index) / totalScores)
            }

            val hoursByCtg = DefaultingMap(0)
            // Time is split by share, so hoursForAdd 1200 gives about 685.7 and 514.3 in the
            // example.
            for (set in percentByCtg.entries) hoursByCtg.put(set.key as Int, (set.value as Double) * hoursForAdd)

            if (dispatcher.isRunning() && planMode > 0) {
                var restHoursForAdd = hoursForAdd
                for (set in categoryScores.entries) {
                    val hs = set.value as Double
                    val idx = set.key as Int
                    // A category whose used value already reaches its share is dropped from the
                    // split. A used value of 700 against 685.7 zeroes that weight and leaves 1200
                    // − 700 = 500 for the rest.
                    if (hs - hoursByCtg.getDouble(idx) >= 0.0) {
                        categoryScoresOrig.put(idx, 0.0)
                        restHoursForAdd -= hs
                    }
                }

                // Shares and hours are recomputed over the remaining weights only when some
                // category was dropped. In the example the second category gets share 1.5/1.5 =
                // 1.0 and all 500. percentByCtg is rewritten too and feeds the per-category caps
                // below. If every category was dropped, the sum is 0 and the shares become NaN.
                if (hoursForAdd != restHoursForAdd) {
                    var restScores = 0.0
                    for (index in 0 until categoryScoresOrig.size()) //сумма
                        restScores = categoryScoresOrig.valueAt(index) + restScores

                    for (index in 0 until categoryScoresOrig.size()) //переопределить %
                        percentByCtg.put(categoryScoresOrig.keyAt(index), categoryScoresOrig.valueAt(index) / restScores)

                    for (set in percentByCtg.entries) //переопределить часы
                        hoursByCtg.put(set.key as Int, (set.value as Double) * restHoursForAdd)
                }

                // Used values are then subtracted from every category, dropped ones included. The
                // first example category ends at 0 − 700 = −700 and gets nothing more, and the
                // second ends at 500 minus its own used value.
                for (set in hoursByCtg.entries) {
                    val key = set.key as Int
                    hoursByCtg.put(key, (set.value as Double) - categoryScores.getDouble(key))
                }
            }

            // buildDayItems receives !isDepartureInMorning as its full-departure-day flag and the
            // trip's current day number as the fallback config key. Every later pass works on this
            // list, indexed by offset from startIdx.
            val daysItems = buildDayItems(
                dateStart, startIdx, endIdx, isArrivalInMorning, !isDepartureInMorning,
                tripStartDate, numDays, userAutoPlanHours,
                Trip.loadPoiLocations(persTrip.id, travelDatabase), dispatcher
            )

            var ttList = ArrayList<TripVisits>()

            if (dispatcher.isRunning()) {
                // Existing visits are loaded once. In replace mode those in range are pre-placed
                // into their days and charged to their category. In other modes the updatable ones
                // are deleted here, before any new visit is written at the end.
                ttList = TripVisits.loadVisitSummaries(travelDatabase)
                for (tt in ttList) {
                    // dayNumber is 1-based: a visit on day 4 with startIdx 2 has dayIndex 3 and
                    // lands in daysItems[1].
                    val dayIndex = tt.dayNumber - 1
                    if (dayIndex >= startIdx && dayIndex <= endIdx) {
                        if (dayRegenerate == 0) {
                            // day items are indexed from the first planned day
                            daysItems[dayIndex - startIdx].addPoi(tt.poi)
                            daysItems[dayIndex - startIdx].addFreeTime(-tt.poi.visitDuration)
                            hoursByCtg.put(
                                tt.poi.categoryId,
                                hoursByCtg.getDouble(tt.poi.categoryId) - tt.poi.visitDuration
                            )
                        } else {
                            val poi = tt.poi
                            // In the non-replace modes, a visit is left in place when its POI is
                            // null or canUpdate(nowDate) refuses it.
                            if (poi != null && poi.canUpdate(nowDate)) {
                                TripVisits.deleteVisit(
                                    tt.poi.pk_id,
                                    tt.dayNumber,
                                    tt.periodType,
                                    false,
                                    false,
                                    persTrip.id,
                                    false,
                                    false,
                                    travelDatabase
                                )
                            }
                        }
                    }
                }

                // The trip's update stamp is touched whenever any visit summary exists, even if
                // none was in range.
                if (ttList.isNotEmpty()) Trip.touchUpdatedAt(persTrip.id, travelDatabase)
            }

            // The POI-per-day factor depends on the budget. Above 2 up to 4 gives 2.5; below 5
            // otherwise (2 or less, or between 4 and 5) gives 3.0; 5 or more gives 2.0.
            var desiredPoiPerDay = 2.0
            if (2.0 < userAutoPlanDays && userAutoPlanDays <= 4.0) {
                desiredPoiPerDay = 2.5
            } else if (!(5.0 <= userAutoPlanDays)) {
                desiredPoiPerDay = 3.0
            }

            val desiredCountCtgPerDay = DefaultingMap(0)
            for (set in hoursByCtg.entries) {
                val key = set.key as Int
                val category: CategoryQueries? = arrayCtgs.get(key)
                // desiredCountCtgPerDay first holds remaining time × factor / category east, using
                // 30 when the category is missing, e.g. 400 × 2.0 / 30 ≈ 26.7. Only its sign is
                // read before the values are overwritten with remaining time further down.
                desiredCountCtgPerDay.put(
                    key,
                    (set.value as Double) * desiredPoiPerDay / (if (category == null) 30.0 else category.east)
                )
            }

            var poisWouldThough = ArrayList<Poi>()
            val poisDbCloudNot = ArrayList<Poi>()

            if (dispatcher.isRunning() && planMode == 2) {
                // planMode 2 copies the mode's full POI list into the candidates and empties
                // poisNotInCtg, so the zone pool chosen later for planMode 2 is that emptied list.
                poisWouldThough = ArrayList<Poi>(poisNotInCtg)
                poisNotInCtg.clear()
            } else if (dispatcher.isRunning()) {
                val ctgNotExistsInSave = ArrayList<Int>()
                for (set in desiredCountCtgPerDay.entries) {
                    if (dispatcher.isRunning() && (set.value as Double) > 0.0) {
                        ctgNotExistsInSave.add(arrayCtgs.get(set.key as Int).rank)
                    }
                }
                // Otherwise, candidates come from Poi.loadPois for the ranks whose remaining time
                // is positive. Categories starting at or below zero are never requested, and a
                // stopped dispatcher ends the rank collection early.
                poisWouldThough = Poi.loadPois(ctgNotExistsInSave, travelDatabase)
            }

            // poiCountByCtgByPoint caps how many POIs of one category a single day may hold. A
            // share above 0.8 allows level + 1 (level 2 → 3), an intensity below 0.25 allows level
            // − 1, and otherwise the cap is level. Categories missing from arrayCtgs get no entry.
            val poiCountByCtgByPoint = DefaultingMap(1)
            for (set in percentByCtg.entries) {
                val key = set.key as Int
                val category = arrayCtgs.get(key) ?: continue
                if ((set.value as Double) > 0.8) {
                    poiCountByCtgByPoint.put(key, category.level + 1)
                } else if (userAutoPlanIntensity < 0.25) {
                    poiCountByCtgByPoint.put(key, category.level - 1)
                } else {
                    poiCountByCtgByPoint.put(key, category.level)
                }
            }

            // nearbyPoisNumByDay is the soft per-day POI limit for the later fill passes. It stays
            // 12 unless planMode > 0 recomputes it.
            var nearbyPoisNumByDay = 12.0

            if (dispatcher.isRunning()) {
                // from here on the per-day counts hold the remaining hours per category
                for (set in desiredCountCtgPerDay.entries) set.setValue(hoursByCtg.getDouble(set.key as Int))
                // Placed candidates are only marked during this pass and are removed from
                // poisWouldThough after the loop. Removing them while the for-each iterates that
                // ArrayList would throw ConcurrentModificationException. Marked POIs are skipped
                // on their own turn.
                val poisWithSharesRemove = ArrayList<Poi>()
                for (poi in poisWouldThough) {
                    if (poisWithSharesRemove.contains(poi)) continue
                    // For each candidate, the day scan remembers the first empty day that can take
                    // it and the non-empty day whose nearest POI is closest; minDist starts at
                    // 1.0E7. Days already holding 12 POIs, days without free time above 70% of the
                    // visit duration, and days where the POI is unavailable are passed over.
                    var minDist = 1.0E7
                    var idxNearby = -1
                    var lessMaxPoi = false
                    var indexPoint = 0
                    var idxEmpty = -1
                    for (day in daysItems) {
                        if (day.pois.size >= 12) {
                            indexPoint++
                            continue
                        }
                        if (day.freeTime > poi.visitDuration * 0.7 && poi.isAvailableOn(day.date, travelDatabase)) {
                            if (!lessMaxPoi && day.pois.isEmpty()) {
                                idxEmpty = indexPoint
                                lessMaxPoi = true
                            } else if (!day.pois.isEmpty()) {
                                val poiDistance: Double = day.distanceToNearest(poi)
                                if (poiDistance < minDist) {
                                    minDist = poiDistance
                                    idxNearby = indexPoint
                                }
                            }
                        }
                        indexPoint++
                    }

                    // An empty day is used only when no non-empty day lies within 500 of the
                    // candidate: a day at 400 beats an empty day, but a day at 600 does not.
                    // lessMaxPoi is reset when the nearby day wins.
                    if (lessMaxPoi || idxNearby != -1) {
                        var nearbyDay = if (lessMaxPoi) daysItems[idxEmpty] else daysItems[idxNearby]
                        if (!lessMaxPoi || minDist < 500) {
                            nearbyDay = daysItems[idxNearby]
                            lessMaxPoi = false
                        }

                        val poiDistance = nearbyDay.distanceFromBase(poi)
                        // Candidates more than 100000 from the chosen day's base are skipped here
                        // but stay in the list for later passes.
                        if (poiDistance > 100000.0) continue

                        val rating = poi.rating
                        // Placing on an empty day skips the distance limits. Otherwise, a rating
                        // of 4.0 or more allows up to 3500 from the base, while lower ratings need
                        // the nearest POI within 1000 and the base within 3000. So rating 3.8 at
                        // 800 and 3200 is rejected.
                        if ((!(rating >= 4.0f) || lessMaxPoi || !(poiDistance > 3500.0))
                            && (!(rating < 4.0f) || lessMaxPoi || !(minDist > 1000.0) && !(poiDistance > 3000.0))
                        ) {
                            val category = poi.categoryId
                            val userCtgHours: Double = desiredCountCtgPerDay.getDouble(category)
                            // A candidate is placed only while its category still has time left
                            // and the day holds fewer of that category than its cap. Placing
                            // charges the duration to both the category and the day.
                            if (userCtgHours > 0.0) {
                                val dayCounts = nearbyDay.categoryCounts
                                if (dayCounts.getInt(category) < poiCountByCtgByPoint.getInt(category)) {
                                    desiredCountCtgPerDay.put(category, userCtgHours - poi.visitDuration)
                                    nearbyDay.addFreeTime(-poi.visitDuration)
                                    nearbyDay.addPoi(poi)
                                    poisWithSharesRemove.add(poi)

                                    // With a budget of at least 3 days and intensity 0.95 or more,
                                    // the chosen day is packed further. It takes unmarked
                                    // candidates within 500 of its POIs that fit, are available,
                                    // are rated above 3.5 and are more popular than
                                    // nightRestFromActivity, under the same category checks.
                                    if (userAutoPlanDays >= 3.0 && userAutoPlanIntensity >= 0.95) {  //добавялем больше
                                        val iterator = poisWouldThough.iterator()
                                        var indexToPlaceDbCloundPoi = 0
                                        // Packing stops at the end of the list or when the day
                                        // reaches 12 POIs. With a budget of exactly 3.0, it also
                                        // stops once the index passes half the list: 10 candidates
                                        // allow indexes 0 to 5.
                                        do {
                                            if (!iterator.hasNext()) break
                                            val dbCloudPoi = iterator.next()
                                            if (!poisWithSharesRemove.contains(dbCloudPoi)
                                                && nearbyDay.freeTime > dbCloudPoi.visitDuration * 0.7
                                                && dbCloudPoi.isAvailableOn(nearbyDay.date, travelDatabase)
                                                && dbCloudPoi.rating > 3.5
                                                && dbCloudPoi.popularity > nightRestFromActivity
                                                && nearbyDay.distanceToNearest(dbCloudPoi) < 500
                                            ) {
                                                val cloudCategory = dbCloudPoi.categoryId
                                                val cloudCtgHours: Double = desiredCountCtgPerDay.getDouble(cloudCategory)
                                                if (cloudCtgHours > 0.0
                                                    && dayCounts.getInt(cloudCategory) < poiCountByCtgByPoint.getInt(cloudCategory)
                                                ) {
                                                    desiredCountCtgPerDay.put(cloudCategory, cloudCtgHours - dbCloudPoi.visitDuration)
                                                    nearbyDay.addFreeTime(-dbCloudPoi.visitDuration)
                                                    nearbyDay.addPoi(dbCloudPoi)
                                                    poisWithSharesRemove.add(dbCloudPoi)
                                                }
                                            }
                                            indexToPlaceDbCloundPoi++
                                        } while ((userAutoPlanDays != 3.0 || indexToPlaceDbCloundPoi <= poisWouldThough.size / 2)
                                            && !(nearbyDay.pois.size >= 12)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                Utils.removeAllItems(poisWouldThough, poisWithSharesRemove)
                poisWithSharesRemove.clear()
            }

            if (dispatcher.isRunning()) {
                // In the second pass, a day with free time and fewer than 12 POIs first takes the
                // first candidate within 3000 of its POIs that fits, is available, has category
                // time left, a positive north, and room under its cap.
                dayLoop@ for (day in daysItems) {
                    if (dispatcher.isRunning() && day.freeTime > 0.0 && day.pois.size < 12) {
                        var nearbyInPline = 0
                        var found: Poi? = null
                        for (poi in poisWouldThough) {
                            if (!(day.freeTime > poi.visitDuration * 0.7)
                                || !(day.distanceToNearest(poi) <= 3000.0)
                                || !poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                // nearbyInPline counts every skipped candidate, so once one is
                                // found it equals that candidate's index for removeAt below.
                                nearbyInPline++
                                continue
                            }
                            val category = poi.categoryId
                            val userCtgHours: Double = desiredCountCtgPerDay.getDouble(category)
                            if (!(userCtgHours > 0.0)) {
                                nearbyInPline++
                                continue
                            }
                            val ctg: CategoryQueries? = arrayCtgs.get(poi.categoryId)
                            if (ctg == null || !(ctg.north > 0.0)) {
                                nearbyInPline++
                                continue
                            }
                            if (day.categoryCounts.getInt(category) >= poiCountByCtgByPoint.getInt(category)) {
                                nearbyInPline++
                                continue
                            }
                            desiredCountCtgPerDay.put(category, userCtgHours - poi.visitDuration)
                            found = poi
                            break
                        }
                        // nothing fits any more: stop filling the remaining days
                        if (found == null) break@dayLoop
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisWouldThough.removeAt(nearbyInPline)
                    }

                    // The day then keeps taking candidates within 1000 of its POIs, with the time
                    // and cap checks but no north check, until none qualifies, it reaches 12 POIs
                    // or its free time runs out. idx plays the same role as nearbyInPline.
                    while (dispatcher.isRunning() && day.freeTime > 0.0 && day.pois.size < 12) {
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisWouldThough) {
                            if (day.freeTime > poi.visitDuration * 0.7
                                && day.distanceToNearest(poi) <= 1000.0
                                && poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                val category = poi.categoryId
                                val userCtgHours: Double = desiredCountCtgPerDay.getDouble(category)
                                if (userCtgHours > 0.0
                                    && day.categoryCounts.getInt(category) < poiCountByCtgByPoint.getInt(category)
                                ) {
                                    desiredCountCtgPerDay.put(category, userCtgHours - poi.visitDuration)
                                    found = poi
                                    break
                                }
                            }
                            idx++
                        }
                        if (found == null) break
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisWouldThough.removeAt(idx)
                    }
                }
            }

            // From here on, poisForReplaceByZone is the pool for the later fill passes. In
            // planMode 2 it is the list emptied above, and every such pass requires planMode < 2.
            // Otherwise it holds the unplaced candidates, and poisWouldThough becomes the mode's
            // full list, which is empty when planMode is 0.
            val poisForReplaceByZone: ArrayList<Poi>
            if (dispatcher.isRunning() && planMode == 2) {
                poisForReplaceByZone = poisNotInCtg
            } else {
                poisForReplaceByZone = poisWouldThough
                poisWouldThough = poisNotInCtg
            }

            if (dispatcher.isRunning() && planMode > 0) {
                var avCountPoi = 0
                for (day in daysItems) avCountPoi += day.pois.size

                // The soft limit becomes 12 minus the average POIs per budget day, counting both
                // placed POIs and those still waiting. 20 waiting plus 16 placed over 4 days gives
                // 12 − 9 = 3. Long lists can push it to zero or below, so that every day counts as
                // over-filled.
                nearbyPoisNumByDay = 12.0 - (poisWouldThough.size + avCountPoi) / userAutoPlanDays

                // Each listed POI goes to one day by distance alone, with no category time or cap
                // checks. Days at or below the limit are compared by plain distance, and the
                // over-filled day with the lowest penalised score is used only when no such day is
                // available. A POI available on no day is not placed.
                for (poi in poisWouldThough) {
                    val scoreDayOverPoiByDist = LinkedList<Array<Number>>()
                    val scoreDayFreePoiByDist = LinkedList<Array<Number>>()

                    for (day in daysItems) { //ищем минимальную дистанцию от пои до каждого дня поездки, выбираем ближащий день
                        if (poi.isAvailableOn(day.date, travelDatabase)) {
                            val poiDistance: Double = day.distanceToNearest(poi)
                            val dayIndex: Int = day.index
                            if (day.pois.size > nearbyPoisNumByDay) {
                                // overfilled days get a distance penalty
                                val scoreDayOverPoiByDistDbl =
                                    (day.pois.size - nearbyPoisNumByDay) * poiDistance / 4.0 + poiDistance
                                // Each list keeps only the best day so far as [day index, score],
                                // and the strict comparison keeps the earlier day on ties. With 5
                                // POIs against a limit of 3 at distance 800, the penalised score
                                // is 2 × 800 / 4 + 800 = 1200.
                                if (scoreDayOverPoiByDist.size == 0
                                    || scoreDayOverPoiByDistDbl < scoreDayOverPoiByDist.last()[1].toDouble()
                                ) {
                                    if (scoreDayOverPoiByDist.size != 0) scoreDayOverPoiByDist.removeLast()
                                    scoreDayOverPoiByDist.add(arrayOf<Number>(dayIndex, scoreDayOverPoiByDistDbl))
                                }
                            } else if (scoreDayFreePoiByDist.size == 0
                                || scoreDayFreePoiByDist.last()[1].toDouble() > poiDistance
                            ) {
                                if (scoreDayFreePoiByDist.size != 0) scoreDayFreePoiByDist.removeLast()
                                scoreDayFreePoiByDist.add(arrayOf<Number>(dayIndex, poiDistance))
                            }
                        }
                    }

                    if (!scoreDayFreePoiByDist.isEmpty()) {
                        // day.index is the offset from startIdx set by buildDayItems, so it
                        // addresses daysItems directly.
                        val toDay = scoreDayFreePoiByDist.last()[0].toInt()
                        daysItems[toDay].addFreeTime(-poi.visitDuration)
                        daysItems[toDay].addPoi(poi)
                    } else if (!scoreDayOverPoiByDist.isEmpty()) {
                        val toDay = scoreDayOverPoiByDist.last()[0].toInt()
                        daysItems[toDay].addFreeTime(-poi.visitDuration)
                        daysItems[toDay].addPoi(poi)
                    }

                    scoreDayOverPoiByDist.clear()
                    scoreDayFreePoiByDist.clear()
                }
            }

            // This zone fill uses radius 1000. Each day below the soft limit with free time takes
            // every pool POI that is available, fits within 70% of its duration and lies within
            // 1000 of the day's POIs. Additions are removed from the pool after each day, so no
            // POI lands on two days.
            val poisForDeleteIdenticalItemsFromOtherDays = ArrayList<Poi>()

            if (dispatcher.isRunning() && planMode < 2) {
                for (day in daysItems) {
                    if (day.pois.size >= nearbyPoisNumByDay) continue
                    if (day.freeTime > 0.0) {
                        for (poi in poisForReplaceByZone) {
                            if (poi.isAvailableOn(day.date, travelDatabase)
                                && (day.freeTime > poi.visitDuration * 0.7 && day.distanceToNearest(poi) < 1000.0)
                            ) {
                                day.addFreeTime(-poi.visitDuration)
                                day.addPoi(poi)
                                poisForDeleteIdenticalItemsFromOtherDays.add(poi)
                                // The category's remaining time is charged only when the day is
                                // under that category's cap at this point, checked after the POI
                                // was added. The cap never blocks the addition itself.
                                val tempCtsNum: Int = poi.categoryId
                                if (day.categoryCounts.getInt(tempCtsNum) < poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                    desiredCountCtgPerDay.put(
                                        tempCtsNum,
                                        desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration
                                    )
                                }
                            }
                        }
                        Utils.removeAll(poisForReplaceByZone, poisForDeleteIdenticalItemsFromOtherDays)
                        poisForDeleteIdenticalItemsFromOtherDays.clear()
                    }
                }
            }

            poisForDeleteIdenticalItemsFromOtherDays.clear()

            // The same fill runs with a wider 2000 radius, limited to days with at least a third
            // of their daily time free, e.g. 100 of 300.
            if (dispatcher.isRunning() && planMode < 2) {
                for (day in daysItems) {
                    if (day.pois.size >= nearbyPoisNumByDay) continue
                    if (day.freeTime >= userAutoPlanHours / 3.0) {
                        for (poi in poisForReplaceByZone) {
                            if (day.freeTime > poi.visitDuration * 0.7
                                && (poi.isAvailableOn(day.date, travelDatabase) && day.distanceToNearest(poi) < 2000.0)
                            ) {
                                day.addFreeTime(-poi.visitDuration)
                                day.addPoi(poi)
                                poisForDeleteIdenticalItemsFromOtherDays.add(poi)
                                val tempCtsNum: Int = poi.categoryId
                                if (day.categoryCounts.getInt(tempCtsNum) < poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                    desiredCountCtgPerDay.put(
                                        tempCtsNum,
                                        desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration
                                    )
                                }
                            }
                        }
                        Utils.removeAll(poisForReplaceByZone, poisForDeleteIdenticalItemsFromOtherDays)
                        poisForDeleteIdenticalItemsFromOtherDays.clear()
                    }
                }
            }

            // move POIs from days short of time to days closer to them
            for (day in daysItems) {
                if (day.pois.size >= nearbyPoisNumByDay) continue
                for (otherDay in daysItems) {
                    // A day is short of time below 15% of the daily time, 45 of 300. This swap
                    // runs for every pair of days whatever planMode is, and without checking the
                    // dispatcher.
                    val minFreeTime = userAutoPlanHours * 0.15
                    if (otherDay.freeTime < minFreeTime && otherDay !== day) {
                        // POIs move one at a time. After each move, the scan of otherDay restarts
                        // from its first POI, and it ends once otherDay has enough free time or no
                        // POI qualifies.
                        swap@ while (otherDay.freeTime < minFreeTime) {
                            for (poi in otherDay.pois) {
                                val distance = day.distanceToNearest(poi)
                                val otherDistance = otherDay.distanceToNearest(poi)
                                if (day.freeTime >= poi.visitDuration * 0.7 && poi.isAvailableOn(day.date, travelDatabase)) {
                                    // A POI moves when day is clearly closer: more than 500
                                    // closer, or within 500 and more than 250 closer. A POI at 300
                                    // against 600 moves, while one at 900 against 1300 does not.
                                    if ((otherDistance > distance + 500.0 || distance < 500.0 && otherDistance - distance > 250)
                                        && day.freeTime >= 0.0
                                    ) {
                                        otherDay.removePoi(poi)
                                        otherDay.addFreeTime(poi.visitDuration)
                                        day.addPoi(poi)
                                        day.addFreeTime(-poi.visitDuration)
                                        continue@swap
                                    }
                                }
                            }
                            break
                        }
                    }
                }
            }

            if (dispatcher.isRunning() && planMode < 2) {
                // A day with more than 20% of its daily time free first takes the first available
                // pool POI within 100000 that fits and is under its category cap, even if the
                // category's time is used up. When none exists, only this day is skipped, unlike
                // the earlier pass that stops all days.
                dayLoop@ for (day in daysItems) {
                    if (dispatcher.isRunning() && day.freeTime > userAutoPlanHours * 0.2) {  //есть время
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisForReplaceByZone) {
                            if (!(day.freeTime >= poi.visitDuration * 0.7)
                                || !(day.distanceToNearest(poi) <= 100000.0)
                                || !poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                idx++
                                continue
                            }
                            val tempCtsNum: Int = poi.categoryId
                            if (day.categoryCounts.getInt(tempCtsNum) >= poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                idx++
                                continue
                            }
                            desiredCountCtgPerDay.put(tempCtsNum, desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration)
                            found = poi
                            break
                        }
                        if (found == null) continue@dayLoop
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisForReplaceByZone.removeAt(idx)
                    }

                    // Nearby pool POIs within 1000 are then added while free time remains and the
                    // day is below the soft limit, until none qualifies.
                    while (dispatcher.isRunning() && day.freeTime > 0.0 && day.pois.size < nearbyPoisNumByDay) {
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisForReplaceByZone) {
                            if (day.freeTime >= poi.visitDuration * 0.7
                                && day.distanceToNearest(poi) <= 1000.0
                                && poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                val tempCtsNum: Int = poi.categoryId
                                if (day.categoryCounts.getInt(tempCtsNum) < poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                    desiredCountCtgPerDay.put(
                                        tempCtsNum,
                                        desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration
                                    )
                                    found = poi
                                    break
                                }
                            }
                            idx++
                        }
                        if (found == null) break
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisForReplaceByZone.removeAt(idx)
                    }
                }
            }

            if (dispatcher.isRunning() && planMode < 2) {
                for (day in daysItems) {
                    // Days with fewer than two POIs are left alone.
                    if (day.pois.size < 2) continue

                    // drop far, weak POIs from days that have too little time left
                    removal@ while (true) {
                        for (poi in day.pois) {
                            val poiDistance: Double = day.distanceToNearest(poi)
                            // A POI is a removal candidate only while the day's free time is below
                            // 15% of the daily time, and only if it is neither custom nor mustSee
                            // and lies more than 2000 from its nearest POI.
                            if (!poi.custom && (day.freeTime < userAutoPlanHours * 0.15 && !poi.mustSee && poiDistance > 2000.0)) {
                                // Such a POI stays only when it is within 4000, rated 3.6 or more
                                // and at least as popular as nightRestFromActivity: at 2500 with
                                // rating 4.2 it stays, at 4500 it goes. Removal returns its time
                                // to the day and its category and restarts the scan. Removed POIs
                                // go back to no pool.
                                if (!(poiDistance > 4000.0)
                                    && !(poi.rating < 3.6)
                                    && poi.popularity >= nightRestFromActivity
                                ) continue

                                day.addFreeTime(poi.visitDuration)
                                day.removePoi(poi)
                                val tempCtsNum: Int = poi.categoryId
                                desiredCountCtgPerDay.put(tempCtsNum, desiredCountCtgPerDay.getDouble(tempCtsNum) + poi.visitDuration)
                                continue@removal
                            }
                        }
                        break
                    }
                }
            }

            poisForDeleteIdenticalItemsFromOtherDays.clear()

            // Another zone fill runs, now within 500, for days below the soft limit that have free
            // time.
            if (dispatcher.isRunning() && planMode < 2) {
                for (day in daysItems) {
                    if (day.pois.size >= nearbyPoisNumByDay) continue
                    if (day.freeTime > 0.0) {
                        for (poi in poisForReplaceByZone) {
                            if (poi.isAvailableOn(day.date, travelDatabase)
                                && (day.freeTime > poi.visitDuration * 0.7 && day.distanceToNearest(poi) < 500.0)
                            ) {
                                day.addFreeTime(-poi.visitDuration)
                                day.addPoi(poi)
                                poisForDeleteIdenticalItemsFromOtherDays.add(poi)
                                val tempCtsNum: Int = poi.categoryId
                                if (day.categoryCounts.getInt(tempCtsNum) < poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                    desiredCountCtgPerDay.put(
                                        tempCtsNum,
                                        desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration
                                    )
                                }
                            }
                        }
                        Utils.removeAll(poisForReplaceByZone, poisForDeleteIdenticalItemsFromOtherDays)
                        poisForDeleteIdenticalItemsFromOtherDays.clear()
                    }
                }
            }

            poisForDeleteIdenticalItemsFromOtherDays.clear()

            // The fill then runs again within 1000, after the trimming above may have freed time
            // on some days.
            if (dispatcher.isRunning() && planMode < 2) {
                for (day in daysItems) {
                    if (day.pois.size >= nearbyPoisNumByDay || !(day.freeTime > 0.0)) continue
                    for (poi in poisForReplaceByZone) {
                        if (poi.isAvailableOn(day.date, travelDatabase)
                            && day.freeTime > poi.visitDuration * 0.7
                            && day.distanceToNearest(poi) < 1000.0
                        ) {
                            day.addFreeTime(-poi.visitDuration)
                            day.addPoi(poi)
                            poisForDeleteIdenticalItemsFromOtherDays.add(poi)
                            val idxPoint: Int = poi.categoryId
                            if (day.categoryCounts.getInt(idxPoint) < poiCountByCtgByPoint.getInt(idxPoint)) {
                                desiredCountCtgPerDay.put(idxPoint, desiredCountCtgPerDay.getDouble(idxPoint) - poi.visitDuration)
                            }
                        }
                    }
                    Utils.removeAll(poisForReplaceByZone, poisForDeleteIdenticalItemsFromOtherDays)
                    poisForDeleteIdenticalItemsFromOtherDays.clear()
                }
            }

            //если недостаточно  загружных POI в категории
            if (dispatcher.isRunning() && planMode < 2) {
                // Each category still short of time adds its POIs from
                // LocationRepository.loadPoisByTrip to poisDbCloudNot, the last pool.
                for (set in desiredCountCtgPerDay.entries) {
                    if ((set.value as Double) > 0.0) {
                        val category: CategoryQueries? = arrayCtgs.get(set.key as Int)
                        if (category != null) poisDbCloudNot.addAll(LocationRepository.loadPoisByTrip(category.rank, travelDatabase))
                    }
                }
            }

            if (dispatcher.isRunning() && planMode < 2) {
                // An empty day with more than 15% free time first takes the first pool POI that
                // fits its full duration, not 70% of it, is available, has category time left and
                // has room under the cap. If none exists, filling from this pool stops for all
                // remaining days.
                dayLoop@ for (day in daysItems) { //проходим по дням
                    val minFreeTime = userAutoPlanHours * 0.15
                    if (day.freeTime > minFreeTime && day.pois.size < nearbyPoisNumByDay && day.pois.isEmpty()) {
                        poisDbCloudNot.sortWith(NearestPoiComparator(day.pois, 1))
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisDbCloudNot) {
                            if (!(day.freeTime >= poi.visitDuration) || !poi.isAvailableOn(day.date, travelDatabase)) {
                                idx++
                                continue
                            }
                            val category = poi.categoryId
                            if (!(desiredCountCtgPerDay.getDouble(category) > 0.0)) {
                                idx++
                                continue
                            }
                            if (day.categoryCounts.getInt(category) >= poiCountByCtgByPoint.getInt(category)) {
                                idx++
                                continue
                            }
                            desiredCountCtgPerDay.put(category, desiredCountCtgPerDay.getDouble(category) - poi.visitDuration)
                            found = poi
                            break
                        }
                        if (found == null) break@dayLoop
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisDbCloudNot.removeAt(idx)
                    }

                    while (day.freeTime > minFreeTime && day.pois.size < nearbyPoisNumByDay) {
                        // The pool is re-sorted with NearestPoiComparator against the day's
                        // current POIs before every pick, since each addition changes them. A day
                        // takes POIs within 1000 until none qualifies, and then the next day is
                        // tried.
                        poisDbCloudNot.sortWith(NearestPoiComparator(day.pois, 1))
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisDbCloudNot) {
                            if (!(day.distanceToNearest(poi) <= 1000.0)
                                || !(day.freeTime >= poi.visitDuration * 0.7)
                                || !poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                idx++
                                continue
                            }
                            val category = poi.categoryId
                            if (!(desiredCountCtgPerDay.getDouble(category) > 0.0)) {
                                idx++
                                continue
                            }
                            if (day.categoryCounts.getInt(category) >= poiCountByCtgByPoint.getInt(category)) {
                                idx++
                                continue
                            }
                            desiredCountCtgPerDay.put(category, desiredCountCtgPerDay.getDouble(category) - poi.visitDuration)
                            found = poi
                            break
                        }
                        if (found == null) continue@dayLoop
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisDbCloudNot.removeAt(idx)
                    }
                }
            }

            if (dispatcher.isRunning() && planMode < 2) {
                dayLoop@ for (day in daysItems) {
                    // The last zone pass handles days with more than 20% free time and fewer than
                    // four POIs. Each such day takes one pool POI within 100000 that fits and is
                    // under its cap, then nearby ones within 1000. A day with no match is skipped.
                    if (dispatcher.isRunning() && day.freeTime > userAutoPlanHours * 0.2 && day.pois.size < 4) {
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisForReplaceByZone) {
                            if (!(day.freeTime >= poi.visitDuration * 0.7)
                                || !(day.distanceToNearest(poi) <= 100000.0)
                                || !poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                idx++
                                continue
                            }
                            val tempCtsNum: Int = poi.categoryId
                            if (day.categoryCounts.getInt(tempCtsNum) >= poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                idx++
                                continue
                            }
                            desiredCountCtgPerDay.put(tempCtsNum, desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration)
                            found = poi
                            break
                        }
                        if (found == null) continue@dayLoop
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisForReplaceByZone.removeAt(idx)
                    }

                    while (dispatcher.isRunning() && day.freeTime > 0.0 && day.pois.size < nearbyPoisNumByDay) {
                        var idx = 0
                        var found: Poi? = null
                        for (poi in poisForReplaceByZone) {
                            if (!(day.freeTime >= poi.visitDuration * 0.7)
                                || !(day.distanceToNearest(poi) <= 1000.0)
                                || !poi.isAvailableOn(day.date, travelDatabase)
                            ) {
                                idx++
                                continue
                            }
                            val tempCtsNum: Int = poi.categoryId
                            if (day.categoryCounts.getInt(tempCtsNum) >= poiCountByCtgByPoint.getInt(tempCtsNum)) {
                                idx++
                                continue
                            }
                            desiredCountCtgPerDay.put(tempCtsNum, desiredCountCtgPerDay.getDouble(tempCtsNum) - poi.visitDuration)
                            found = poi
                            break
                        }
                        if (found == null) continue@dayLoop
                        day.addFreeTime(-found.visitDuration)
                        day.addPoi(found)
                        poisForReplaceByZone.removeAt(idx)
                    }
                }
            }

            if (dispatcher.isRunning() && planMode < 2) {
                for (day in daysItems) {
                    // A day is overloaded when its free time is below −15% of the daily time, −45
                    // for 300.
                    val overloadLimit = -userAutoPlanHours * 0.15
                    if (day.freeTime < overloadLimit) {  //перегруженный план
                        val mutableDayPois = ArrayList<Poi>()
                        for (poi in day.pois) {
                            if (!poi.mustSee && !poi.custom) mutableDayPois.add(poi)
                        }
                        // Only POIs that are neither mustSee nor custom may be dropped. They are
                        // ordered by PoiPriorityComparator and dropped from the end while the day
                        // stays overloaded, keeping at least two. If each dropped POI frees 60, a
                        // day at −120 drops one to reach −60 and a second to reach 0.
                        mutableDayPois.sortWith(PoiPriorityComparator(nightRestFromActivity))

                        while (day.freeTime < overloadLimit && mutableDayPois.size > 2) {
                            day.addFreeTime((StringHelper.getFromEnd(1, mutableDayPois) as Poi).visitDuration)
                            mutableDayPois.removeAt(mutableDayPois.size - 1)
                        }

                        // POIs set by the user always stay in the day
                        for (poi in day.pois) {
                            if (!poi.mustSee && !poi.custom) continue
                            mutableDayPois.add(poi)
                        }
                        // The day's list is replaced by the kept removable POIs followed by every
                        // mustSee or custom one.
                        day.pois = mutableDayPois
                    }
                }
            }

            if (dispatcher.isRunning()) {
                // Replace mode deletes in-range updatable visits only now, after planning. The
                // same POIs were pre-placed into their days and are written again below, while
                // visits that cannot be updated are neither deleted nor rewritten.
                if (dayRegenerate == 0) {
                    for (tt in ttList) {
                        val dayIndex = tt.dayNumber - 1
                        if (dayIndex >= startIdx && dayIndex <= endIdx && tt.poi.canUpdate(nowDate)) {
                            TripVisits.deleteVisit(
                                tt.poi.pk_id,
                                tt.dayNumber,
                                tt.periodType,
                                true,
                                false,
                                persTrip.id,
                                false,
                                false,
                                travelDatabase
                            )
                        }
                    }
                    if (ttList.isNotEmpty()) Trip.touchUpdatedAt(persTrip.id, travelDatabase)
                }

                for (day in daysItems) { //проходим по дням
                    if (!dispatcher.isRunning()) break
                    // Each day's route is ordered and split into time slots, and visits are
                    // appended per slot with a 1-based trip day number. day.index 1 with startIdx
                    // 2 writes day 4, matching how existing visits were mapped in.
                    day.sortRoute()
                    day.sortRoute()
                    day.splitBySlots()

                    for (dayPoiValEntry in day.poisBySlot.entries) {
                        if (!dispatcher.isRunning()) break
                        val timeSlot: TimeSlot = dayPoiValEntry.key
                        for (slotPoi in dayPoiValEntry.value) {
                            if (!dispatcher.isRunning()) break
                            // POIs that canUpdate rejects for nowDate are not written.
                            if (!slotPoi.canUpdate(nowDate)) continue
                            TripVisits.addVisitAtEnd(
                                slotPoi.pk_id,
                                day.index + 1 + startIdx,
                                timeSlot.id,
                                persTrip.id,
                                false,
                                travelDatabase
                            )
                        }
                    }
                    // Trip.clearCache runs after each day's visits are written.
                    Trip.clearCache()
                }
            }

            // Every working list is cleared at the end, poisNotInCtg included through whichever
            // name it was given at the pool swap.
            daysItems.clear()
            poisForReplaceByZone.clear()
            poisDbCloudNot.clear()
            poisWouldThough.clear()
        }

        @JvmStatic
        fun setButtonTintList(button: CompoundButton, list: ColorStateList) {
            CompoundButtonTint.apply(button, list)
        }

        @JvmStatic
        fun setupBannerGallery(gallery: BannerGallery, listener: PageChangeListener) {
            gallery.visibility = View.VISIBLE
            // The page margin is 20 × xdpi / 160 pixels, rounded: 40 px on a screen with an xdpi
            // of 320.
            gallery.setPageMargin(Math.round(gallery.resources.displayMetrics.xdpi / 160.0f * 20))
            gallery.setPageChangeListener(listener)
            gallery.setWrapContent(true)
        }

        @JvmStatic
        fun openDateRangePicker(
            activity: Activity,
            fragmentManager: FragmentManager,
            start: OffsetDateTime,
            end: OffsetDateTime,
            minDate: OffsetDateTime?,
            maxDate: OffsetDateTime?,
            callback: DateRangeCallback,
            keepTimeOfDay: Boolean,
            notifyOnSame: Boolean,
            hideTitle: Boolean
        ) {
            // Nothing happens when ActivityChecks reports the activity unavailable. Otherwise,
            // every argument is packed into a ShowDatePickerTask and handed to MainThread.post.
            if (ActivityChecks.isActivityUnavailable(activity)) return
            MainThread.post(
                ShowDatePickerTask(
                    activity, fragmentManager, start, end, minDate, maxDate, callback,
                    keepTimeOfDay, notifyOnSame, hideTitle
                )
            )
        }

        @JvmStatic
        fun showDateRangeDialog(
            title: String?,
            start: OffsetDateTime,
            end: OffsetDateTime,
            minDate: OffsetDateTime?,
            maxDate: OffsetDateTime?,
            keepTimeOfDay: Boolean,
            notifyOnSame: Boolean,
            callback: DateRangeCallback,
            fragmentManager: FragmentManager
        ) {
            // Each calendar bound is set separately from its limit, as UTC millis of the local
            // date. The range validator is added only when both limits exist.
            val constraints = CalendarConstraints.Builder()
            if (minDate != null) {
                constraints.setStart(DateUtils.toUtcMillis(minDate.toLocalDate()))
            }
            if (maxDate != null) {
                constraints.setEnd(DateUtils.toUtcMillis(maxDate.toLocalDate()))
            }
            if (minDate != null && maxDate != null) {
                constraints.setValidator(DateRangeValidator(minDate, maxDate, 1))
            }
            val builder = MaterialDatePicker.Builder.dateRangePicker()
            builder.setCalendarConstraints(constraints.build())
            if (!Utils.isBlank(title)) {
                builder.setTitleText(title)
            }
            val picker: MaterialDatePicker<Pair<Long, Long>>
            // A preset selection is given unless both limits exist and the start or end lies
            // outside them. Limits of 1–30 June with a start of 28 May open the picker with no
            // selection.
            if (minDate != null && maxDate != null
                && (!DateUtils.isWithin(start, minDate, maxDate) || !DateUtils.isWithin(end, minDate, maxDate))
            ) {
                picker = builder.build()
            } else {
                builder.setSelection(
                    Pair(DateUtils.toUtcMillis(start.toLocalDate()), DateUtils.toUtcMillis(end.toLocalDate()))
                )
                picker = builder.build()
            }
            // The listener receives notifyOnSame, the original start and end, keepTimeOfDay and
            // the callback. It is attached only to the positive button, so dismissing the picker
            // reports nothing.
            val listener = RangeSelectionListener(notifyOnSame, start, end, keepTimeOfDay, callback)
            picker.addOnPositiveButtonClickListener(listener)
            // The fragment tag is the class's toString, "class app.datepicker.TripUtils2".
            picker.show(fragmentManager, TripUtils2::class.java.toString())
        }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            // An ImmutableIntArraySubList is copied straight from its backing array range [start,
            // end).
            if (collection is ImmutableIntArraySubList) {
                return Arrays.copyOfRange(collection.values, collection.start, collection.end)
            }
            val elements = collection.toTypedArray()
            val length = elements.size
            val result = IntArray(length)
            for (index in 0 until length) {
                // Other collections must hold only non-null Numbers: a null throws
                // NullPointerException and a non-Number throws ClassCastException. Longs and
                // Doubles are narrowed, e.g. 2.9 becomes 2.
                result[index] = (elements[index]!! as Number).toInt()
            }
            return result
        }

        @JvmStatic
        fun toCssColor(color: Int): String {
            // Locale.US keeps a dot as the decimal separator. 0x80FF0000 becomes
            // rgba(255,0,0,0.502), since alpha 128/255 is printed to three decimals.
            return String.format(
                Locale.US, "rgba(%d,%d,%d,%.3f)",
                Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0
            )
        }

        @JvmStatic
        fun bindCategoryCell(
            type: app.scorefilter.ScoreFilter,
            isSelected: Boolean,
            text: String?,
            view: TextView,
            card: CardView,
            context: Context
        ) {
            // Selected cells invert the colours: bold text in the cell background colour on a
            // mainColor card.
            if (isSelected) {
                view.text = Utils.htmlToSpanned(TextFormatUtils.wrapBold(text), false, null, null)
                view.setTextColor(ContextCompat.getColor(context, R.color.cell_background_color))
                card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.mainColor))
            } else {
                // Unselected cells are bold only when the filter's categoryId is 1, and they show
                // dark grey text on the cell background colour.
                if (type.categoryId == 1) {
                    view.text = Utils.htmlToSpanned(TextFormatUtils.wrapBold(text), false, null, null)
                } else {
                    view.text = text
                }
                view.setTextColor(ContextCompat.getColor(context, R.color.darkGreyColor))
                card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cell_background_color))
            }
        }

        @JvmStatic
        fun log(job: QueuedJob, queue: JobQueue, message: String) {
            // The message is left-aligned and space-padded to 22 characters between the queue name
            // and ": " plus the job name, and it is logged at FINE level.
            JobRunner.logger.fine(queue.name + " " + String.format("%-22s", message) + ": " + job.name)
        }

        @JvmStatic
        fun asList(vararg values: Int): List<Int> {
            // An empty call returns Collections.emptyList(). Otherwise, the whole vararg array is
            // wrapped as an ImmutableIntArraySubList over 0 until size, the type that toIntArray
            // reads back directly.
            if (values.isEmpty()) {
                return Collections.emptyList()
            }
            return ImmutableIntArraySubList(0, values.size, values)
        }

        @JvmStatic
        fun calculateNextRunTime(
            isBackedOff: Boolean,
            attemptCount: Int,
            backoffPolicy: RetryPolicy,
            backoffDelay: Long,
            baseTime: Long,
            periodIndex: Int,
            isPeriodic: Boolean,
            initialDelay: Long,
            flexInterval: Long,
            interval: Long,
            scheduleOverride: Long
        ): Long {
            var nextRunTime = Long.MAX_VALUE
            // An override applies only to periodic work. The first period returns it unchanged;
            // later periods return no earlier than baseTime + 900000, so base 1000000 with
            // override 1500000 gives 1900000 from period 1 on. Non-periodic work ignores the
            // override.
            if (scheduleOverride != Long.MAX_VALUE && isPeriodic) {
                if (periodIndex != 0) {
                    val earliest = 900000L + baseTime
                    if (scheduleOverride < earliest) {
                        return earliest
                    }
                }
                return scheduleOverride
            }
            // Backoff takes precedence over the periodic schedule.
            if (isBackedOff) {
                val delay = if (backoffPolicy == RetryPolicy.LINEAR) {
                    attemptCount * backoffDelay
                } else {
                    // Exponential backoff doubles per attempt through scalb in Float: delay 30000
                    // at attempt 3 gives 30000 × 2² = 120000, against 90000 for linear. Either
                    // result is capped at 18000000 before baseTime is added.
                    Math.scalb(backoffDelay.toFloat(), attemptCount - 1).toLong()
                }
                nextRunTime = (if (delay > 18000000L) 18000000L else delay) + baseTime
            } else if (isPeriodic) {
                val start = if (periodIndex == 0) baseTime + initialDelay else baseTime + interval
                // Periodic work starts at baseTime + initialDelay in the first period and at
                // baseTime + interval afterwards. A flex window shifts only the first period by
                // interval − flex; interval 3600000 with flex 900000 adds 2700000.
                nextRunTime = if (flexInterval != interval && periodIndex == 0) interval - flexInterval + start else start
            } else if (baseTime != -1L) {
                // This is reached only for non-periodic work whose baseTime is not −1. With −1,
                // the result stays Long.MAX_VALUE.
                nextRunTime = baseTime + initialDelay
            }
            return nextRunTime
        }

        @JvmStatic
        fun checkedCast(value: Long): Int {
            val result = value.toInt()
            // Guava's checkArgument throws IllegalArgumentException when narrowing changed the
            // value, giving "Out of range: 3000000000" for 3000000000L; -5L passes.
            Checks.checkArgument(result.toLong() == value, "Out of range: %s", value)
            return result
        }

        /** Compares given arbitrary values for null before/after preference. */
        @JvmStatic
        fun compareNullable(one: Comparable<Any>?, two: Comparable<Any>?): Int {
            // Nulls sort first. Identical references, two nulls included, return 0 without calling
            // compareTo, and a single null is the smaller value.
            if (one === two) return 0
            if (one == null) return -1
            if (two == null) return 1
            return one.compareTo(two)
        }

        @JvmStatic
        fun toLongArray(serializable: Serializable?): LongArray? {
            // An IntArray is widened into a new LongArray. A LongArray is returned as the same
            // instance, and anything else, null included, gives null.
            if (serializable is IntArray) {
                val result = LongArray(serializable.size)
                for (index in serializable.indices) {
                    result[index] = serializable[index].toLong()
                }
                return result
            }
            if (serializable is LongArray) {
                return serializable
            }
            return null
        }

        @JvmStatic
        fun buildDayItems(
            dateStart: OffsetDateTime,
            startIdx: Int,
            endIdx: Int,
            isArrivalInMorning: Boolean,
            isFullDepartureDay: Boolean,
            defaultDayKey: Int,
            numDays: Int,
            dayHours: Double,
            dayConfigs: SparseArray<GeoMarker>?,
            dispatcher: ActionDispatcher
        ): ArrayList<PlanDay> {
            val days = ArrayList<PlanDay>()
            if (dispatcher.isRunning()) {
                var date = dateStart
                var dayIdx = startIdx
                // One PlanDay is made per day of numDays starting at startIdx, stopping early if
                // the dispatcher stops. Each gets the offset dayIdx − startIdx and a date one day
                // after the previous one.
                while (dayIdx <= startIdx + numDays - 1 && dispatcher.isRunning()) {
                    var slot = TimeSlot.ALL
                    val hours: Double
                    // arrival and departure days only get half of the time
                    if (dayIdx == startIdx && !isArrivalInMorning || dayIdx == endIdx && endIdx == numDays && !isFullDepartureDay) {
                        // The first day is halved and gets the afternoon slot when arrival is not
                        // in the morning. The last day is halved into the morning only when dayIdx
                        // equals endIdx, endIdx equals numDays and the departure day is not full,
                        // e.g. startIdx 1, numDays 3 and endIdx 3. A single day meeting both is
                        // halved once and gets the afternoon.
                        hours = dayHours / 2.0
                        slot = if (dayIdx == startIdx && !isArrivalInMorning) TimeSlot.AFTERNOON else TimeSlot.MORNING
                    } else {
                        hours = dayHours
                    }
                    var config: GeoMarker? = null
                    if (dayConfigs != null) {
                        // Configs are keyed by 1-based day number, falling back to defaultDayKey.
                        // Only highlighted configs reach the PlanDay; the others become null.
                        config = dayConfigs.get(dayIdx + 1)
                        if (config == null) {
                            config = dayConfigs.get(defaultDayKey)
                        }
                    }
                    days.add(
                        PlanDay(if (config == null || !config.highlighted) null else config, dayIdx - startIdx, hours, date, slot)
                    )
                    date = date.plusDays(1L)
                    dayIdx++
                }
            }
            return days
        }

        @JvmStatic
        fun newViewModel(modelClass: Class<*>): ViewModel {
            try {
                // This needs a no-argument constructor. NoSuchMethod, Instantiation and
                // IllegalAccess failures are wrapped in RuntimeException. An exception thrown by
                // the constructor propagates as InvocationTargetException, and a class that is not
                // a ViewModel fails with ClassCastException.
                val instance = modelClass.getDeclaredConstructor().newInstance()
                return instance as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(file: RandomAccessFile): CentralDirectory {
            val fileSize = file.length()
            // The record is at least 22 bytes long, so the scan starts 22 bytes before the end: a
            // 100-byte file is first checked at offset 78, and a file shorter than 22 bytes is
            // rejected.
            var position = fileSize - 22L
            var readUntil = 0L
            if (position < 0L) {
                throw ZipException("File too short to be a zip file: " + file.length())
            }
            // the record may be followed by a comment of up to 0xffff bytes
            val earliest = fileSize - 65558L
            if (earliest >= 0L) {
                readUntil = earliest
            }
            // end of central directory signature 0x06054b50, stored little-endian
            val nativeEnd = Integer.reverseBytes(101010256)
            // The scan moves back one byte at a time, down to max(0, fileSize − 65558), and
            // returns the first match found from the end.
            do {
                file.seek(position)
                // RandomAccessFile.readInt reads big-endian, so the value is compared against the
                // byte-reversed signature.
                if (file.readInt() == nativeEnd) {
                    file.skipBytes(2)  // diskNumber is not read.
                    file.skipBytes(2)  // diskWithCentralDirectory is not read.
                    file.skipBytes(2)  // numEntries is not read.
                    file.skipBytes(2)  // totalNumEntries is not read.
                    val directory = CentralDirectory(0)
                    // Size and offset are little-endian unsigned 32-bit values, reversed and
                    // masked into Long so that values above Int.MAX_VALUE stay positive. Only
                    // these two fields are filled.
                    directory.size = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                    directory.offset = Integer.reverseBytes(file.readInt()).toLong() and 0xffffffffL
                    return directory
                }
                position -= 1L
            } while (position >= readUntil)
            throw ZipException("End Of Central Directory signature not found")
        }

        /** Returns a readable representation of a duration given in nanoseconds. */
        @JvmStatic
        fun formatDuration(durationNanos: Long): String {
            // Each unit rounds half away from zero. 1234567 ns gives 1 ms, 999499 ns gives 999 µs,
            // 999500 ns is already 1 ms, −1500 ns gives −2 µs, and 0 gives 0 µs.
            val text = if (durationNanos <= -999500000L) {
                "${(durationNanos - 500000000) / 1000000000} s "
            } else if (durationNanos <= -999500L) {
                "${(durationNanos - 500000) / 1000000} ms"
            } else if (durationNanos <= 0L) {
                "${(durationNanos - 500) / 1000} \u00b5s"
            } else if (durationNanos < 999500L) {
                "${(durationNanos + 500) / 1000} \u00b5s"
            } else if (durationNanos < 999500000L) {
                "${(durationNanos + 500000) / 1000000} ms"
            } else {
                "${(durationNanos + 500000000) / 1000000000} s "
            }
            // The seconds text carries a trailing space so that every unit is two characters wide.
            // The text is then right-aligned to six characters, e.g. "  1 ms".
            return String.format("%6s", text)
        }

        /** Reads a big-endian int from the first four bytes. */
        @JvmStatic
        fun intFromBytes(bytes: ByteArray): Int {
            val length = bytes.size
            if (length < 4) {
                throw IllegalArgumentException(com.google.common.base.Strings.lenientFormat("array too small: %s < %s", length, 4))
            }
            // bytes[0] needs no mask, because shifting it 24 bits drops its sign-extended bits.
            // {1, 2, 3, 4} gives 16909060, a leading 0xFF gives a negative result, and bytes after
            // the fourth are ignored.
            return (bytes[3].toInt() and 0xff) or ((bytes[0].toInt() shl 24)
                    or ((bytes[1].toInt() and 0xff) shl 16)
                    or ((bytes[2].toInt() and 0xff) shl 8))
        }

        @JvmStatic
        fun nearestScoreCursor(latitude: Double, longitude: Double, travelDatabase: TravelDatabase): Cursor {
            val scoreExpression = SafetyScores.scoreExpression()
            // The expression is the cosine of the angle between the query point and each row, so a
            // larger value means a closer row and "desc limit 1" picks the nearest one. Only rows
            // whose scoreExpression is positive are candidates, and the caller must close the
            // cursor.
            val cos = Math.cos(Math.toRadians(latitude))
            // spherical distance ordering on the precomputed sin/cos columns
            val distanceExpression = "(" + Math.sin(Math.toRadians(latitude)) + "*ZSAFETYSCORE.ZSINLAT+" + cos +
                    "*ZSAFETYSCORE.ZCOSLAT*(" + Math.cos(Math.toRadians(longitude)) + "*ZSAFETYSCORE.ZCOSLON+" +
                    Math.sin(Math.toRadians(longitude)) + "*ZSAFETYSCORE.ZSINLON))"
            return travelDatabase.rawQuery(
                " select ZSAFETYSCORE.rowid as ROW_ID, ZSAFETYSCORE.ZLATITUDE as ZSS_ZLATITUDE, ZSAFETYSCORE.ZLONGITUDE as ZSS_ZLONGITUDE, ZSCORE.zscore as ZSS_ZSCORE, ZSAFETYSCORE.ZIDMTRIP as _id, ZSAFETYSCORE.ZDISTRICT as ZSS_ZDISTRICT, ZSAFETYSCORE.ZCOMPOSITESCORE as ZSS_ZCOMPOSITESCORE, (case when  ZSAFETYSCORE.zDistrict=='Overall'  then ZSAFETYSCORE.zcity else ZSAFETYSCORE.zDistrict end)  as ZSS_COMPOSITE_TITLE, ZSAFETYSCORE.ZPROVINCE as ZSS_ZPROVINCE, ZSAFETYSCORE.ZCITY as ZSS_ZCITY, ZSAFETYSCORE.ZCOUNTRY as ZSS_ZCOUNTRY from ZSAFETYSCORE   left join ZSCOREFILTER on ZSCOREFILTER.zisselected=1  left join ZSCORE on ZSCORE.ZSAFETYSCORE = ZSAFETYSCORE.zidmtrip and ZSCORE.zname=ZSCOREFILTER.zname  where  ("
                        + scoreExpression + ")>0 order by  " + distanceExpression + " desc limit 1 ",
                null
            )
        }

        @JvmStatic
        fun resolveGmsPickImagesActivity(context: Context): ResolveInfo? {
            // PackageManager.resolveActivity returns null when no activity handles the action.
            return context.packageManager
                .resolveActivity(Intent("com.google.android.gms.provider.action.PICK_IMAGES"), 1114112)
        }

        @JvmStatic
        fun queryBalloonData(poi: Poi?, travelDatabase: TravelDatabase): Cursor? {
            if (poi != null && poi.hasLocation()) {
                // Only rows inside the box from GeoUtils.boundingBox(poi, 5000.0) are returned. A
                // null POI or a POI without a location gives null and runs no query.
                val box: BoundingBox = GeoUtils.boundingBox(poi, 5000.0)
                // ZBALOON_DATA concatenates, for each score row, the filter id, score and filter
                // position, separated by '---###---', for every score except Composite. The caller
                // owns and must close the returned cursor.
                return travelDatabase.rawQuery(
                    " select ZSAFETYSCORE.rowid as ROW_ID, ZSAFETYSCORE.ZLATITUDE as ZSS_ZLATITUDE, ZSAFETYSCORE.ZLONGITUDE as ZSS_ZLONGITUDE, ZSCORE.zscore as ZSS_ZSCORE, ZSAFETYSCORE.ZIDMTRIP as _id, ZSAFETYSCORE.ZDISTRICT as ZSS_ZDISTRICT, ZSAFETYSCORE.ZCOMPOSITESCORE as ZSS_ZCOMPOSITESCORE, (case when  ZSAFETYSCORE.zDistrict=='Overall'  then ZSAFETYSCORE.zcity else ZSAFETYSCORE.zDistrict end)  as ZSS_COMPOSITE_TITLE, ZSAFETYSCORE.ZPROVINCE as ZSS_ZPROVINCE, ZSAFETYSCORE.ZCITY as ZSS_ZCITY, ZSAFETYSCORE.ZCOUNTRY as ZSS_ZCOUNTRY, (select group_concat(   ZSCOREFILTER.zidmtrip  || '---###---' || ZSCORE.ZSCORE  || '---###---' || ZSCOREFILTER.ZPOSITION  ) from ZSCORE  left join ZSCOREFILTER on ZSCOREFILTER.zname=zscore.zname  where  ZSCORE.ZNAME!='Composite' and  ZSCORE.ZSAFETYSCORE  = ZSAFETYSCORE.ZIDMTRIP  order by ZSCOREFILTER.ZPOSITION asc  ) as ZBALOON_DATA from ZSAFETYSCORE   left join ZSCOREFILTER on ZSCOREFILTER.zisselected=1  left join ZSCORE on ZSCORE.ZSAFETYSCORE = ZSAFETYSCORE.zidmtrip and ZSCORE.zname=ZSCOREFILTER.zname  where  ZSAFETYSCORE.ZLATITUDE BETWEEN      "
                            + box.minLatitude + " AND  " + box.maxLatitude + " AND ZSAFETYSCORE.zlongitude BETWEEN      "
                            + box.minLongitude + " AND  " + box.maxLongitude,
                    null
                )
            }
            return null
        }

        /** Without [bounds] the bounding box of the current destination or guide is used. */
        @JvmStatic
        fun queryScoresInBox(bounds: BoundingBox?, travelDatabase: TravelDatabase): Cursor? {
            var box = bounds
            if (box == null) {
                // With no selected guide, the box of the main trip role's current destination is
                // read; otherwise the selected guide's box is read. Only the first row is used,
                // and use closes the cursor.
                try {
                    val cursor = travelDatabase.rawQuery(
                        " SELECT  ZBOUNDINGBOX.ZMAXLATITUDE as ZBOUNDINGBOX_ZMAXLATITUDE, ZBOUNDINGBOX.ZMAXLONGITUDE as ZBOUNDINGBOX_ZMAXLONGITUDE, ZBOUNDINGBOX.ZMINLATITUDE as ZBOUNDINGBOX_ZMINLATITUDE,ZBOUNDINGBOX.ZMINLONGITUDE as ZBOUNDINGBOX_ZMINLONGITUDE FROM ZBOUNDINGBOX  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1  left join zguide ON zguide.zisselected=1 "
                                + BaseDao.cityRegionJoin("ZBOUNDINGBOX.ZMODELID") + BaseDao.cityAreaRegionJoin("ZBOUNDINGBOX.ZMODELID")
                                + " LEFT JOIN ZCITY CITYPARENT ON CITYAREA.zparentregion=CITYPARENT.zidmtrip  WHERE  case when   ifnull(zguide.zidmtrip,'')=='' then   ZBOUNDINGBOX.ZMODELID>0  AND   ZBOUNDINGBOX.ZMODELID = ZTI_TRIPROLE_RELATION.ZCURRENT_DESTINATIONID  AND ZBOUNDINGBOX.ZMODELTYPE = 'Destination'   else  ZBOUNDINGBOX.ZMODELID>0  AND ( zguide.zidmtrip=ZBOUNDINGBOX.zmodelid  AND ZBOUNDINGBOX.zmodeltype='guide')  end  LIMIT 1 ",
                        null
                    )
                    if (cursor != null) {
                        cursor.use {
                            if (it.moveToFirst()) {
                                box = BoundingBox(it)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // A failing or empty lookup leaves box null, and the method returns null without
            // running the score query.
            val found = box ?: return null
            // Unlike the lookup, errors from this query are not caught, and the caller must close
            // the cursor.
            return travelDatabase.rawQuery(
                " select ZSAFETYSCORE.rowid as ROW_ID, ZSAFETYSCORE.ZLATITUDE as ZSS_ZLATITUDE, ZSAFETYSCORE.ZLONGITUDE as ZSS_ZLONGITUDE, ZSCORE.zscore as ZSS_ZSCORE, ZSAFETYSCORE.ZIDMTRIP as _id, ZSAFETYSCORE.ZDISTRICT as ZSS_ZDISTRICT, ZSAFETYSCORE.ZCOMPOSITESCORE as ZSS_ZCOMPOSITESCORE, (case when  ZSAFETYSCORE.zDistrict=='Overall'  then ZSAFETYSCORE.zcity else ZSAFETYSCORE.zDistrict end)  as ZSS_COMPOSITE_TITLE, ZSAFETYSCORE.ZPROVINCE as ZSS_ZPROVINCE, ZSAFETYSCORE.ZCITY as ZSS_ZCITY, ZSAFETYSCORE.ZCOUNTRY as ZSS_ZCOUNTRY, (select group_concat(   ZSCOREFILTER.zidmtrip  || '---###---' || ZSCORE.ZSCORE  || '---###---' || ZSCOREFILTER.ZPOSITION  ) from ZSCORE  left join ZSCOREFILTER on ZSCOREFILTER.zname=zscore.zname  where  ZSCORE.ZNAME!='Composite' and  ZSCORE.ZSAFETYSCORE  = ZSAFETYSCORE.ZIDMTRIP  order by ZSCOREFILTER.ZPOSITION asc  ) as ZBALOON_DATA from ZSAFETYSCORE   left join ZSCOREFILTER on ZSCOREFILTER.zisselected=1  left join ZSCORE on ZSCORE.ZSAFETYSCORE = ZSAFETYSCORE.zidmtrip and ZSCOREFILTER.zname=ZSCORE.zname  where  ZSAFETYSCORE.ZLATITUDE BETWEEN      "
                        + found.minLatitude + " AND  " + found.maxLatitude + " AND ZSAFETYSCORE.zlongitude BETWEEN      "
                        + found.minLongitude + " AND  " + found.maxLongitude,
                null
            )
        }

        @JvmStatic
        fun loadCoordinateById(rowId: Int, travelDatabase: TravelDatabase): SKCoordinate? {
            try {
                // The first matching row's coordinates are returned. A missing row or any
                // exception gives null, and use closes the cursor.
                val cursor = travelDatabase.rawQuery(
                    " select  ZSAFETYSCORE.ZLATITUDE as ZSS_ZLATITUDE, ZSAFETYSCORE.ZLONGITUDE as ZSS_ZLONGITUDE from ZSAFETYSCORE   where  ZSAFETYSCORE.rowid="
                            + rowId,
                    null
                )
                if (cursor != null) {
                    cursor.use {
                        if (it.moveToFirst()) {
                            val latitude = CommonUtils.getDouble("ZSS_ZLATITUDE", it)
                            val longitude = CommonUtils.getDouble("ZSS_ZLONGITUDE", it)
                            return SKCoordinate(latitude, longitude)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }

        /** Nearest safety score within 5 km of the given point. */
        @JvmStatic
        fun nearestSafetyScore(latitude: Double, longitude: Double, travelDatabase: TravelDatabase): TravelGroupDetails? {
            // Databases without safety scores return null before any query runs.
            if (!SubjectItem2.hasSafetyScores(travelDatabase)) {
                return null
            }
            try {
                val cursor = nearestScoreCursor(latitude, longitude, travelDatabase)
                if (cursor != null) {
                    cursor.use {
                        if (!it.moveToFirst()) {
                            return null
                        }
                        if (GeoUtils.distanceMeters(
                                latitude, longitude,
                                CommonUtils.getDouble("ZSS_ZLATITUDE", it), CommonUtils.getDouble("ZSS_ZLONGITUDE", it)
                            ) > 5000.0
                        ) {
                            return null
                        }
                        val point = TravelGroupDetails(
                            CommonUtils.getDouble("ZSS_ZLATITUDE", it),
                            CommonUtils.getDouble("ZSS_ZLONGITUDE", it)
                        )
                        // position takes the composite score and rank the score for the selected
                        // filter. shareCode takes the title (the city for 'Overall', otherwise the
                        // district, or empty), and groupId takes the row id that
                        // loadCoordinateById accepts.
                        point.position = CommonUtils.getInt("ZSS_ZCOMPOSITESCORE", it)
                        point.rank = CommonUtils.getInt("ZSS_ZSCORE", it)
                        point.shareCode = Utils.stringOrDefault(CommonUtils.getString("ZSS_COMPOSITE_TITLE", it), "")
                        point.groupId = CommonUtils.getInt("ROW_ID", it)
                        return point
                    }
                }
            } catch (e: Exception) {
            }
            // Any exception while querying or reading is swallowed and also gives null.
            return null
        }

        @JvmStatic
        fun resolveAndroidxPickImagesActivity(context: Context): ResolveInfo? {
            // This is the same lookup as resolveGmsPickImagesActivity with a different action, and
            // it likewise gives null when nothing handles it.
            return context.packageManager
                .resolveActivity(Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112)
        }

        @JvmStatic
        fun getMimeType(input: VisualMediaType): String? {
            // ImageAndVideo maps to null. Any other VisualMediaType subtype throws.
            return when (input) {
                is ImageOnly -> "image/*"
                is VideoOnly -> "video/*"
                is ImageAndVideo -> null
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun saveMainScreenVisit(
            voyageId: Int,
            ownerId: Int,
            times: Array<LocalDateTime>,
            values: ContentValues,
            json: JSONObject,
            container: TripRole,
            travelDatabase: TravelDatabase
        ) {
            // Without a visit object, nothing is written and json is left unmodified.
            val visit = json.optJSONObject("visit") ?: return
            val start = Utils.stringOrDefault(visit.optString("start"), "")
            // Missing keys read as empty strings, so a visit without start leaves zstartdate,
            // ZDAYNUMBER and ZDAYDESTINATION unset. The two day columns come from
            // AppUtils.findDateIndex and dayIndexOf applied against times.
            if (!Utils.isBlank(start)) {
                values.put("zstartdate", com.bumptech.glide.d_2.parseInstantEpochSeconds(start))
                values.put("ZDAYNUMBER", AppUtils.findDateIndex(com.bumptech.glide.d_2.parseUtcLocalDateTime(start), times))
                values.put("ZDAYDESTINATION", AppUtils.dayIndexOf(com.bumptech.glide.d_2.parseUtcLocalDateTime(start), times))
            }
            val end = Utils.stringOrDefault(visit.optString("end_time"), "")
            if (!Utils.isBlank(end)) {
                values.put("zenddate", com.bumptech.glide.d_2.parseInstantEpochSeconds(end))
            }
            // optInt gives 0 for a missing id, and the row is still inserted and linked under that
            // id.
            val visitId = visit.optInt("id")
            values.put("zid", visitId)
            // json itself gains hk_and_creator_id, copied from creator_id or set to 0, before it
            // is serialised, so both the stored ZDATA and the caller's object carry it.
            json.put("hk_and_creator_id", json.optInt("creator_id"))
            values.put("zvoyageid", voyageId)
            val data = json.toString()
            // ZDATA stores the whole JSON after CommonUtils.encodeData. Both POI id columns
            // default to −1 when absent.
            values.put("ZDATA", CommonUtils.encodeData(travelDatabase.context, data))
            values.put("ZPOIIDMTRIP", visit.optInt("poi_id", -1))
            values.put("ZPOIIDSHARE", visit.optInt("user_poi_id", -1))
            values.put("ZSERVER_POSITION", json.optInt("position"))
            // The caller's ContentValues receives every put, so any other keys it already holds
            // are inserted too. The relation links the visit id to the voyage, owner and
            // container.
            travelDatabase.insert("ZTI_MAINSCREENVISIT", values)
            RelationWriter.link(visitId, voyageId, ownerId, ItemType.MAIN_SCREEN_VISIT, container, travelDatabase)
        }

        @JvmStatic
        fun importMarkers(features: JSONArray, job: ImportJob, travelDatabase: TravelDatabase) {
            // An empty array returns before any marker type is written.
            if (Utils.isEmptyJsonArray(features)) {
                return
            }
            val writer = MarkerWriter.getInstance(travelDatabase.context)
            try {
                // Every MarkerType is stored with its code and committed first. Failures there are
                // ignored, and the import still runs.
                for (type in MarkerType.all) {
                    writer.store(type, type.code)
                }
                writer.finishTransaction()
            } catch (e: Exception) {
            }
            var index = 0
            val context = travelDatabase.context
            // Features are read one by one while the job reports running. A stopped job ends the
            // loop, but the closing finishTransaction still runs.
            while (index < features.length() && job.isRunning()) {
                try {
                    val feature = features.getJSONObject(index)
                    val properties = MarkerWriter.mapper.readValue(
                        feature.optString("properties"), MarkerProperties::class.java
                    )
                    val geometry = feature.optJSONObject("geometry")
                    if (geometry != null) {
                        val coordinates = geometry.optJSONArray("coordinates")
                        // GeoJSON stores longitude first
                        if (coordinates != null && coordinates.length() == 2) {
                            // Coordinates override the values parsed from properties only when
                            // exactly two entries exist, and a non-numeric entry becomes NaN.
                            val latitude = coordinates.opt(1) as? Number
                            properties.latitude = latitude?.toDouble() ?: Double.NaN
                            val longitude = coordinates.opt(0) as? Number
                            properties.longitude = longitude?.toDouble() ?: Double.NaN
                        }
                        // Features without geometry or with invalid coordinates are not saved. Any
                        // exception, such as unparsable properties, skips only that feature.
                        if (CommonUtils.isValidCoordinate(properties.latitude, properties.longitude)) {
                            MarkerWriter.getInstance(context).saveSafely(properties, false)
                        }
                    }
                } catch (e: Exception) {
                }
                index++
            }
            try {
                // The closing commit runs even after earlier failures, and its own errors are
                // ignored.
                MarkerWriter.getInstance(context).finishTransaction()
            } catch (e: Exception) {
            }
        }

        /** Returns the SHA-256 pin of the certificate's public key. */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun publicKeyPin(certificate: X509Certificate): String {
            // The key's whole encoded form is copied, with the offset and count check covering the
            // full array, and then hashed with SHA-256. NoSuchAlgorithmException propagates from
            // MessageDigest.getInstance.
            val encoded = certificate.publicKey.encoded
            val length = encoded.size
            util.IoChecks.checkOffsetAndCount(encoded.size.toLong(), 0L, length.toLong())
            val bytes = com.bumptech.glide.d_2.copyOfRange(0, length, encoded)
            val block = ByteBlock(bytes)
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(block.bytes, 0, block.size())
            val hash = digest.digest()
            // The result is the fixed prefix sha256/ followed by ByteBlock's base64 text of the
            // digest.
            return "sha256/" + ByteBlock(hash).toBase64()
        }
    }
}
