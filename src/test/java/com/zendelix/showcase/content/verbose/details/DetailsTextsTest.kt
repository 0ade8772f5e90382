/*
 * Checks details-screen texts that come from computed rules. These are which special opening hours
 * are still current relative to today, how bed counts and belay options are worded and ordered,
 * and what the Formatters, TextBuilder and ColorUtils helpers return for edge inputs. Special
 * dates are built relative to the current day, so the expectations hold whenever the test runs.
 */
package com.zendelix.showcase.content.verbose.details

import android.graphics.Color
import com.zendelix.formatter.Formatters
import com.zendelix.navigation.R
import com.zendelix.sdk.objects.ooi.OpenTimes
import com.zendelix.sdk.objects.ooi.OpenTimes.Period
import com.zendelix.sdk.objects.ooi.OpenTimes.Special
import com.zendelix.sdk.objects.ooi.ProtectionInfo
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.verbose.Hut
import com.zendelix.sdk.objects.ooi.verbose.Poi
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.showcase.framework.ColorUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DetailsTextsTest {
    /**
     * Returns today plus offset days as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the
     * default locale is.
     */
    private fun day(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, offset)
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
    }

    @Test
    fun specialsStayWhileAnyPeriodEndsTodayOrLater() {
        // One special ended yesterday, one has an old period and a later one, one ends today, one
        // has no periods and one has only non-date ends.
        val specials = listOf(
                Special(listOf(Period(day(-1))), "ended"),
                Special(listOf(Period(day(-30)), Period(day(7))), "later period"),
                Special(listOf(Period(day(0))), "ends today"),
                Special(emptyList(), "no dates"),
                Special(listOf(Period("soon"), Period(null)), "no end"))
        val screen = Screen(Poi("p1", texts = Texts(), openTimes = OpenTimes(emptyList(), "Closed on holidays", specials)))
        // "ended" drops because its only end is past. "no end" drops because neither "soon" nor
        // null counts as ending today or later. "no dates" stays, so an empty period list keeps a
        // special.
        assertEquals(listOf("Business hours", "Closed on holidays", "Special hours", "later period", "ends today",
                "no dates", "Details"), screen.texts())
        // With only the expired special and no additional info, both the "Special hours" heading
        // and its text vanish, leaving just the two headings.
        val expired = Screen(Poi("p2", texts = Texts(), openTimes = OpenTimes(emptyList(), specials = specials.take(1))))
        assertEquals(listOf("Business hours", "Details"), expired.texts())
    }

    @Test
    fun bedCounts() {
        // An all-zero BedCountInfo is expected to read "No beds" rather than an empty section.
        Screen(Hut("h1", texts = Texts(), bedCountInfo = Hut.BedCountInfo())).assertShows("Sleeping berths", "No beds")
        // Zero counts are skipped, and a count of 1 uses the singular "Winter room".
        Screen(Hut("h2", texts = Texts(), bedCountInfo = Hut.BedCountInfo(rooms = 4, winterRooms = 1)))
                .assertShows("Sleeping berths", "4 rooms\n1 Winter room\n")
    }

    @Test
    fun belayTextsFollowTheCheckedOrder() {
        val all = ProtectionInfo.values().toSet()
        // Each group lists its options in a fixed order, regardless of set order, joined by
        // commas.
        Screen(Tour("t1", mountaineeringInfo = Tour.MountaineeringInfo(protection = all))).assertShows(
                "Belay stations", "with redirection for abseiling, with bolts, pegs, mobile securing means",
                "Intermediate belays", "sporadic bolts, with bolts, pegs, mobile securing means")
        Screen(Tour("t2", mountaineeringInfo = Tour.MountaineeringInfo(protection = setOf(
                ProtectionInfo.BELAY_STATION_MOBILE_SAFETY_AGENT, ProtectionInfo.INTERMEDIATE_BELAY_NORMAL_BOLT))))
                .assertShows("Belay stations", "mobile securing means", "Intermediate belays", "pegs")
    }

    @Test
    fun formatters() {
        val formatters = Formatters.create(RuntimeEnvironment.getApplication())
        // Below 1000 the distance stays in metres; from 1000 it switches to km with one decimal,
        // so 12345 shows as "12.3 km".
        assertEquals(listOf("850 m", "1.0 km", "12.3 km"), listOf(850, 1000, 12345).map { formatters.distanceFormatter().format(it) })
        assertEquals("1,234 m", formatters.elevationFormatter().format(1234))
        assertEquals("120 cm", formatters.elevationFormatter().formatSnowHeight(120))
        val duration = formatters.durationFormatter()
        // Minutes are padded to two digits, so 5 gives "0:05 h".
        assertEquals("0:05 h", duration.format(5).text())
        assertEquals("1 hour 1 minute", duration.format(61).accessibilityText(false))
        // The flag decides whether a zero-minute part is spoken: 120 reads "2 hours" without it
        // and "2 hours 0 minutes" with it.
        assertEquals("2 hours", duration.format(120).accessibilityText(false))
        assertEquals("2 hours 0 minutes", duration.format(120).accessibilityText(true))
        // Zero still reads "0 minutes" rather than an empty string.
        assertEquals("0 minutes", duration.format(0).accessibilityText(false))
        // A null date formats to an empty string.
        assertEquals("", formatters.dateFormatter().format(null).asText(20))
    }

    @Test
    fun textBuilderFillsPlaceholders() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("3/5", TextBuilder.from(context, R.string.rate_first_second).withFirst("3").withSecond("5").build())
        assertEquals("Price: from 9", TextBuilder.from(context, R.string.payment_membership_status)
                .withFirstRes(R.string.price).withSecond("from 9").build())
        // Placeholders that are never filled stay as written in the resource.
        assertEquals("from {value}", TextBuilder.from(context, R.string.snippet_from_price).build())
    }

    @Test
    fun colorFallsBackToTheDefault() {
        // The leading # is optional. A string too short for a colour, or an empty one, returns the
        // default passed in, here 7.
        assertEquals(Color.GREEN, ColorUtils.parseColor("00FF00", 7))
        assertEquals(Color.BLUE, ColorUtils.parseColor("#0000FF", 7))
        assertEquals(7, ColorUtils.parseColor("#12", 7))
        assertEquals(7, ColorUtils.parseColor("", 7))
    }
}
