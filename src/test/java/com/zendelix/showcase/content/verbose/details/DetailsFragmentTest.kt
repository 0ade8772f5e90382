/*
 * Drives the details screen through the Screen helper for each kind of detailed object. It checks
 * the texts shown and their order, content descriptions, icons and colours, and what taps on rows,
 * links and dialogs do. Each object is built with only the fields a test cares about, so the
 * expected lists also show which sections stay hidden when a field is absent. assertShows allows
 * other texts between the expected ones, while comparing texts() with a list demands the exact,
 * complete sequence.
 */
package com.zendelix.showcase.content.verbose.details

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.zendelix.sdk.objects.availability.Availability
import com.zendelix.sdk.objects.ooi.FamilyInfo
import com.zendelix.sdk.objects.ooi.HutInfo
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.OpenTimes
import com.zendelix.sdk.objects.ooi.OpenTimes.Time
import com.zendelix.sdk.objects.ooi.OpenTimes.Weekday
import com.zendelix.sdk.objects.ooi.ProtectionInfo
import com.zendelix.sdk.objects.ooi.Season
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.TagGroup
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.Event
import com.zendelix.sdk.objects.ooi.verbose.Gastronomy
import com.zendelix.sdk.objects.ooi.verbose.Hut
import com.zendelix.sdk.objects.ooi.verbose.Lodging
import com.zendelix.sdk.objects.ooi.verbose.Offer
import com.zendelix.sdk.objects.ooi.verbose.Poi
import com.zendelix.sdk.objects.ooi.verbose.SkiResort
import com.zendelix.sdk.objects.ooi.verbose.Tour
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import de.alpstein.alpregio.Burgenland.R as AppR
import java.util.GregorianCalendar

/**
 * The Robolectric runner provides the Android framework, so views, resources and dialogs work on
 * the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsFragmentTest {
    /**
     * A premium-labelled tour whose access flag decides whether the screen may open for it.
     */
    private fun tour(access: Boolean) = Tour("t-premium", labels = listOf(Label.PREMIUM),
            meta = Tour.Meta(Tour.Premium(access)))

    @Test
    fun startsOnlyForAnObjectWithDetailsToShow() {
        // An event with only a fee still has something to show, so its activity keeps running.
        assertFalse(Screen(Event("e1", texts = Texts(fee = "5 EUR"))).activity.isFinishing)
        // An id for which OAX holds no object, and no id at all, both make the activity finish at
        // once.
        assertTrue(Screen(null, "missing").activity.isFinishing)
        assertTrue(Screen(null, null).activity.isFinishing)
        // A Poi with no texts, opening times or properties has nothing to show, so the screen
        // closes.
        assertTrue(Screen(Poi("p1")).activity.isFinishing)
        // A premium tour without access closes; the same tour with access stays open.
        assertTrue(Screen(tour(false)).activity.isFinishing)
        assertFalse(Screen(tour(true)).activity.isFinishing)
    }

    @Test
    fun tour() {
        // The test expects 12300 to show as "12.3 km" and a duration of 225 as "3:45 h", that is 3
        // × 60 + 45 minutes. The season {8, 7} is shown sorted as "Jul, Aug".
        val screen = Screen(Tour("t1",
                metrics = Tour.Metrics(12300, Tour.Duration(225), Tour.Elevation(1234, 1100, 2100, 870)),
                properties = listOf(Tag("Round trip")), difficulty = Tour.Difficulty.MODERATE,
                difficulties = listOf("UIAA 4"), ratingInfo = Tour.RatingInfo(technique = 3, riskPotential = 2),
                season = Season(setOf(8, 7)), exposition = listOf("S"), texts = Texts(equipment = "Helmet"),
                mountaineeringInfo = Tour.MountaineeringInfo(wallHeight = 300, ropeLength = "60 m"),
                winterInfo = Tour.WinterInfo(listOf(Tour.SkiingTechnique.CLASSIC), GregorianCalendar(2026, 11, 1).time)))
        // A technique rating of 3 is expected as three filled dots out of six, and a risk
        // potential of 2 as two.
        screen.assertShows("Distance", "12.3 km", "Duration", "3:45 h", "Ascent", "1,234 m", "Descent", "1,100 m",
                "Highest point", "2,100 m", "Lowest point", "870 m", "Round trip", "Details", "Difficulty",
                "moderate", "UIAA 4", "Technique", "●●●○○○", "Risk potential", "●●○○○○", "Best season",
                "Jul, Aug", "Exposition", "S", "Equipment", "Helmet", "Wall height", "300 m", "Rope length",
                "60 m", "classic", "Last grooming", "December 1, 2026")
        // Exactly one visible "Best season" text is allowed; SeasonsView carries its own title,
        // which setTitleVisible can hide.
        assertEquals(1, screen.texts().count { it == "Best season" })
        // The row that holds the value carries the spoken form, so screen readers hear words
        // rather than "3:45 h".
        assertEquals("Duration: 3 hours 45 minutes", (screen.viewWithText("3:45 h").parent as View).contentDescription)

        // A rating's description opens on a tap on its row, not when the screen opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // click climbs from the label to the first ancestor with a listener, here the rating row,
        // and the dialog opens only then.
        screen.click("Technique")
        assertEquals(screen.activity.getString(com.zendelix.navigation.R.string.technique_description),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun skiResort() {
        // LiftsInfo(12, 20) is expected as open/total "12/20", and slope lengths 45000 and 60000
        // as "45.0 km/60.0 km", with one decimal each.
        val screen = Screen(SkiResort("s1", liftsInfo = SkiResort.LiftsInfo(12, 20),
                slopesInfo = SkiResort.SlopesInfo(45000, 60000), snowInfo = SkiResort.SnowInfo(120),
                altitudeTop = 2400, altitudeBase = 1200, familyInfo = setOf(FamilyInfo.HAS_KINDERGARTEN),
                infogramInfo = SkiResort.InfogramInfo(ski = 5), texts = Texts(skiText = "Groomed daily")))
        screen.assertShows("Lifts open", "12/20", "Slopes open", "45.0 km/60.0 km", "Snow depth at the top",
                "120 cm", "Highest point", "2,400 m", "Lowest point", "1,200 m", "Kindergarten", "Details",
                "Skiing", "●●●●●○", "Ski & snowboard", "Groomed daily")
        // The spoken form spells out the open/total pair that the visible text abbreviates.
        assertEquals("Lifts open: 12 out of 20", (screen.viewWithText("12/20").parent as View).contentDescription)
    }

    @Test
    fun poi() {
        // Times come in as 24-hour strings and are expected in the US 12-hour form, with a narrow
        // no-break space before AM/PM. Monday's second range sits on its own row with an empty day
        // text, hence the "" expected between the ranges. The untitled closed weekday has no
        // expected text.
        Screen(Poi("p1", texts = Texts(businessHours = "Call ahead", fee = "5 EUR"),
                properties = listOf(Tag("Dogs allowed")), openTimes = OpenTimes(listOf(
                Weekday(true, "Monday", times = listOf(Time("08:00", "12:00"), Time("14:00", "18:00"))),
                Weekday(false, "Sunday", "closed"),
                Weekday(false))))).assertShows("Business hours", "Monday", "8:00\u202FAM – 12:00\u202FPM", "",
                "2:00\u202FPM – 6:00\u202FPM", "Sunday", "closed", "Dogs allowed", "Details", "Fee", "5 EUR")
    }

    @Test
    fun gastronomy() {
        val screen = Screen(Gastronomy("g1", texts = Texts(businessHours = "Daily 10-22"), properties = listOf(Tag("Terrace"))))
        // Comparing the whole list means no other visible text, such as a title, may appear.
        assertEquals(listOf("Business hours", "Daily 10-22", "Terrace", "Details"), screen.texts())
    }

    @Test
    fun hut() {
        // The season {6} is expected as "Jun" within the business-hours section.
        val hut = Hut("h1", season = Season(setOf(6)), texts = Texts(businessHours = "Staffed", keyDesc = "At the valley inn"),
                bedCountInfo = Hut.BedCountInfo(communalBunks = 20, twinRooms = 3), classificationLabel = "3 stars",
                priceInfo = Hut.PriceInfo("40 EUR"), seals = listOf(Tag("Eco hut")), hutInfo = setOf(HutInfo.HAS_WINTER_ROOM),
                classifications = listOf(TagGroup("Category", listOf(Tag("Category I")))))
        // These must be stored before the Screen is built, because building it starts the activity
        // that reads them.
        Screen.oax().putAvailabilities(hut.id, listOf(
                Availability(GregorianCalendar(2026, 11, 16).time, 0, "full"),
                Availability(GregorianCalendar(2026, 11, 17).time, 10, "10 free"),
                Availability(GregorianCalendar(2026, 11, 18).time, 11, "11 free", "https://example.org/book")))
        val screen = Screen(hut)
        // Availability rows follow date order and end with "Show more". Bed counts are one line
        // each, and every line, including the last, ends with a newline.
        screen.assertShows("Business hours", "Jun", "Staffed", "Wed, Dec 16, 2026", "full", "Thu, Dec 17, 2026",
                "10 free", "Fri, Dec 18, 2026", "11 free", "Show more", "Check availability", "Sleeping berths",
                "20 beds\n3 twin rooms\n", "General", "Classification: 3 stars", "Price", "from 40 EUR",
                "Awards and accessibility", "Eco hut", "Details", "Winter room", "The hut has a winter room", "Key",
                "At the valley inn", "Category", "Category I")
        // For huts the season months sit under business hours, so no separate "Best season"
        // heading may show.
        assertFalse(screen.texts().contains("Best season"))
        // Each availability row's start icon is read back as the drawable resource it was created
        // from.
        val icons = listOf("full", "10 free", "11 free").map {
            shadowOf(screen.viewWithText(it).compoundDrawablesRelative[0]).createdFromResId
        }
        // The test fixes three points of the colour rule: 0 places is red, 10 is orange and 11 is
        // green.
        assertEquals(listOf(AppR.drawable.ic_circle_red, AppR.drawable.ic_circle_orange, AppR.drawable.ic_circle_green), icons)

        // A row without a url starts nothing; a row with one opens it with ACTION_VIEW.
        screen.click("10 free")
        assertNull(shadowOf(screen.activity).nextStartedActivity)
        screen.click("11 free")
        val intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/book", intent.dataString)

        screen.click("Show more")
        // isShown is false once the button or any of its ancestors is hidden, so this passes
        // whichever of them goes.
        assertFalse(screen.viewWithText("Show more").isShown)
        assertEquals(View.VISIBLE, screen.activity.findViewById<View>(AppR.id.availability_additional_container).visibility)
    }

    @Test
    fun event() {
        val screen = Screen(Event("e1", texts = Texts(locationDescription = "Town hall", pricing = "Free"),
                organizer = Event.Organizer("Alpine club")))
        // Unlike the other kinds, the organiser heading uses the "Organiser" spelling from the
        // resources.
        assertEquals(listOf("Location", "Town hall", "Pricing", "Free", "Organiser", "Alpine club", "Details"), screen.texts())
        // A section is set apart only when the field before it was present.
        assertEquals(0, (screen.viewWithText("Pricing").parent as View).paddingTop)
        assertTrue((screen.viewWithText("Organiser").parent as View).paddingTop > 0)
    }

    @Test
    fun lodging() {
        // Properties and seals are expected before the "Details" heading, and services and
        // classification groups after it.
        Screen(Lodging("l1", texts = Texts(fee = "Tax 2 EUR", services = "Breakfast"),
                properties = listOf(Tag("Sauna")), seals = listOf(Tag("Eco label")),
                classifications = listOf(TagGroup("Stars", listOf(Tag("4 stars")))))).assertShows(
                "Fee", "Tax 2 EUR", "Sauna", "Eco label", "Details", "Services", "Breakfast", "Stars", "4 stars")
    }

    @Test
    fun offer() {
        // An offer's exact list has no "Details" heading, unlike the other kinds.
        assertEquals(listOf("Terms", "Pay at the door", "Services", "Guided tour"),
                Screen(Offer("o1", texts = Texts(terms = "Pay at the door", services = "Guided tour"))).texts())
    }

    /**
     * The terms text decides whether sign-up asks for acceptance, since acceptTermsRequired is
     * true only for non-empty terms. The second activity's colour cannot be parsed.
     */
    private fun challenge(terms: String?) = Challenge("c1",
            texts = Texts(short = "Climb 10 peaks", rules = "Photo on top", prizes = "A medal", terms = terms),
            startDate = GregorianCalendar(2026, 5, 1).time, endDate = GregorianCalendar(2026, 7, 31).time,
            regions = listOf(Challenge.Region("r1")), activities = listOf(
            Challenge.Activity("Hiking", Challenge.Icon("i1", "#FF0000")),
            Challenge.Activity("Biking", Challenge.Icon(color = "not a colour"))))

    @Test
    fun challenge() {
        val screen = Screen(challenge("Be fair"))
        // The period is expected as start and end in medium date form joined by an en dash.
        screen.assertShows("Description", "Climb 10 peaks", "Period: Jun 1, 2026 – Aug 31, 2026", "Rules",
                "Photo on top", "Prizes", "A medal", "Valid regions", "Activities", "Hiking", "Biking",
                "Terms of participation", "Be fair", "Details", "Sign up")
        // Each activity label gets a GradientDrawable background filled with its icon colour; the
        // colour that cannot be parsed is expected to fall back to colorAccent.
        val colors = listOf("Hiking", "Biking").map { (screen.viewWithText(it).background as GradientDrawable).color?.defaultColor }
        assertEquals(listOf(Color.RED, screen.activity.getColor(com.zendelix.navigation.R.color.colorAccent)), colors)
    }

    @Test
    fun challengeSignUp() {
        val screen = Screen(challenge("Be fair"))
        // With terms, sign-up shows two dialogs in turn: a first confirmation, then one whose
        // message is the terms text. Accepting both signs the user up.
        screen.click("Sign up")
        clickDialog(AlertDialog.BUTTON_POSITIVE, screen)
        assertEquals("Be fair", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        clickDialog(AlertDialog.BUTTON_POSITIVE, screen)
        assertNotNull((Screen.oax().load("c1") as Challenge).challengeParticipant)
        // Afterwards each section still appears once and the Sign up button is gone.
        assertEquals(1, screen.texts().count { it == "Description" })
        assertFalse(screen.texts().contains("Sign up"))

        // Without terms, refusing the first dialog is expected to finish the activity.
        val declined = Screen(challenge(null))
        declined.click("Sign up")
        clickDialog(AlertDialog.BUTTON_NEGATIVE, declined)
        assertTrue(declined.activity.isFinishing)
        // Both challenges share the id c1, so this load reads the object that the second Screen
        // put, not the one signed up above.
        assertNull((Screen.oax().load("c1") as Challenge).challengeParticipant)
    }

    /**
     * Clicks a button on the latest dialog and drains the main looper, so the work the click posts
     * has run before the next assertion.
     */
    private fun clickDialog(button: Int, screen: Screen) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        screen.idle()
    }
}
