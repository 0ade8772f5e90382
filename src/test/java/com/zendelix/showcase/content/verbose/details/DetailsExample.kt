/*
 * Starts the details screen under Robolectric for one hut and prints every visible text, one per
 * line, so the output can be read rather than checked.
 */
package com.zendelix.showcase.content.verbose.details

import com.zendelix.sdk.objects.availability.Availability
import com.zendelix.sdk.objects.ooi.Season
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.verbose.Hut
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar

/**
 * The start example, not a test: puts a hut with two availabilities into the SDK stand-in,
 * starts the screen with its id and prints what it shows. Run it with
 * `mvn -B test -Dtest=DetailsExample`.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsExample {
    /**
     * Marked as a test only so the Robolectric runner can host the activity; it asserts nothing.
     */
    @Test
    fun showHut() {
        // The season months 6 to 9 are the numbers SeasonsView turns into month names.
        val hut = Hut("hut-1", "Alpine hut", season = Season(setOf(6, 7, 8, 9)),
                texts = Texts(businessHours = "Staffed from June to September"),
                bedCountInfo = Hut.BedCountInfo(communalBunks = 20, twinRooms = 3))
        // These must be stored before the Screen is built, because building it starts the
        // activity. GregorianCalendar months count from 0, so 11 is December; the first entry has
        // zero places.
        Screen.oax().putAvailabilities(hut.id, listOf(
                Availability(GregorianCalendar(2026, 11, 16).time, 0, "fully booked"),
                Availability(GregorianCalendar(2026, 11, 17).time, 12, "12 places", "https://example.org/book")))
        // texts() lists only TextViews that are shown, in view-tree order, so hidden sections
        // print nothing.
        Screen(hut).texts().forEach { println(it) }
    }
}
