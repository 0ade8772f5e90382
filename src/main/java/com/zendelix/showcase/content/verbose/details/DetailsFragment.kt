/*
 * Builds the Details section of an object's detail screen by appending rows, sections, tag clouds
 * and custom views to the content layout, with one handle overload for each object type. Each
 * handler calls addView, addSection, addSubtitle, addSeparationLine and addHeadline along with the
 * private row builders below, so the order of calls in a handler is the order on screen.
 * Formatters are created fresh inside each handler. The one exception is the date formatter, which
 * is kept in a field set in onCreate because hut availability rows are built later, when LiveData
 * delivers them. The companion object creates the fragment with its title argument. It also
 * decides whether an object has details worth showing, which hides premium tours the user cannot
 * access.
 */
package com.zendelix.showcase.content.verbose.details

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zendelix.formatter.DateFormatter
import com.zendelix.formatter.Formatters
import com.zendelix.framework.util.DisplayUtils
import com.zendelix.framework.views.TagCloudView
import com.zendelix.navigation.R
import com.zendelix.sdk.OAGlide
import com.zendelix.sdk.OAImage
import com.zendelix.sdk.objects.availability.Availability
import com.zendelix.sdk.objects.ooi.FamilyInfo
import com.zendelix.sdk.objects.ooi.HutInfo
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.OpenTimes
import com.zendelix.sdk.objects.ooi.ProtectionInfo
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.TagGroup
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.Event
import com.zendelix.sdk.objects.ooi.verbose.Gastronomy
import com.zendelix.sdk.objects.ooi.verbose.Hut
import com.zendelix.sdk.objects.ooi.verbose.Lodging
import com.zendelix.sdk.objects.ooi.verbose.Offer
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Poi
import com.zendelix.sdk.objects.ooi.verbose.SkiResort
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.showcase.IntentFactory
import com.zendelix.showcase.app.Dialogs
import com.zendelix.showcase.content.DetailItem
import com.zendelix.showcase.content.PrimaryImageView
import com.zendelix.showcase.content.verbose.DetailAction
import com.zendelix.showcase.content.verbose.OoiUtils
import com.zendelix.showcase.content.verbose.views.OoiQuickFactsAndLabelsView
import com.zendelix.showcase.content.verbose.views.PropertyView
import com.zendelix.showcase.content.verbose.views.TagIcons
import com.zendelix.showcase.framework.ColorUtils
import com.zendelix.showcase.framework.RowFactory
import com.zendelix.showcase.framework.animation.Transitions
import com.zendelix.showcase.framework.navigation.Navigation
import com.zendelix.showcase.framework.util.LiveDataUtils
import com.zendelix.showcase.framework.util.ViewUtils
import com.zendelix.showcase.framework.views.ChipView
import com.zendelix.showcase.framework.views.ClassificationView
import com.zendelix.showcase.framework.views.ExpositionView
import com.zendelix.showcase.framework.views.SeasonsView
import com.zendelix.showcase.framework.views.StandardButton
import de.alpstein.alpregio.Burgenland.R as AppR

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.math.roundToInt

/**
 * A fragment for displaying the Details section of an object.
 */
class DetailsFragment : DetailsBase() {
    /**
     * Set in onCreate and read by addAvailabilityRow. Any availability row built before onCreate
     * would read an uninitialized lateinit property and throw.
     */
    lateinit var dateFormatter: DateFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once the fragment is attached, so requireContext() returns a context here and the
        // formatter follows that context's locale and settings.
        dateFormatter = Formatters.create(requireContext()).dateFormatter()
    }

    /**
     * Lays out a tour top to bottom: metric rows, property tags, seals, headline, difficulty row,
     * ratings, best season, exposition, text sections, climbing data and winter data. Each block
     * is skipped when its source is null or empty, so a tour without metrics starts directly with
     * its property tags.
     */
    override fun handle(tour: Tour) {
        // One Formatters set serves the whole handler; the winter block also takes its date
        // formatter from this set rather than from the dateFormatter field.
        val formatters = Formatters.create(oax().context)
        val distanceFormatter = formatters.distanceFormatter()
        val elevationFormatter = formatters.elevationFormatter()
        val durationFormatter = formatters.durationFormatter()

        val metrics = tour.metrics
        if (metrics != null) {
            // Length is always shown when metrics exist, while the duration and elevation rows
            // each depend on their own nullable sub-object.
            addResourceRow(R.string.tacho_total_distance,
                    distanceFormatter.format(metrics.length),
                    AppR.drawable.ic_arrow_left_right_16dp)
            metrics.duration?.let {
                // Only the minimal duration is shown; it is formatted twice, once for the visible
                // text and once for a separate accessibility text.
                addResourceRow(R.string.duration, durationFormatter.format(it.minimal).text(),
                        AppR.drawable.ic_clock_16dp,
                        durationFormatter.format(it.minimal).accessibilityText(false))
            }
            metrics.elevation?.let {
                addResourceRow(R.string.ascent, elevationFormatter.format(it.ascent),
                        AppR.drawable.ic_caret_up)
                addResourceRow(R.string.descent, elevationFormatter.format(it.descent),
                        AppR.drawable.ic_caret_down)
                addResourceRow(R.string.tour_point_highest, elevationFormatter.format(it.maxAltitude),
                        AppR.drawable.ic_highest_point)
                addResourceRow(R.string.tour_point_lowest, elevationFormatter.format(it.minAltitude),
                        AppR.drawable.ic_lowest_point)
            }
            // This line closes the metrics block and is only added when metrics exist.
            addSeparationLine()
        }

        // Property tags go into a tag cloud followed by a separation line, but the line is added
        // only if at least one tag produced a view.
        addDetailItems(DetailItem.fromTags(tour.properties), true)

        // Add the tour's seals
        addSeals(tour.seals, null)

        addHeadline()

        val list = ArrayList<DetailItem>()
        // The snippet-level difficulty is the first entry in the list. addTitledViews aligns the
        // first view to the end edge and places each later view to its left, so this item ends up
        // rightmost.
        list.add(DetailItem.fromSnippet(tour))
        list.addAll(DetailItem.fromTour(tour))

        // Only show the section if there is at least one meaningful difficulty detail
        if (list.any { it.hasValue() }) {
            // Transform the difficulties to views, with horizontal layout
            val views = ArrayList<View>()
            // Create a view for each difficulty, skipping those without a view
            list.forEach { detailItem ->
                val view = detailItem.createView(requireContext())
                // createView may return null for an item, and such items are left out, so the row
                // can hold fewer views than the list has entries.
                if (view != null) {
                    views.add(view)
                }
            }
            // No action is passed, so the difficulty row is not clickable.
            addTitledViewsRes(R.string.difficulty, null, views)
        }

        // Ratings
        tour.ratingInfo?.let {
            // Technique is a special case to add a difficulty description link
            if (it.technique > 0) {
                // Each rating appears only when it is above zero. The technique and risk rows
                // carry an action that handleAction runs on tap; stamina, experience and landscape
                // have none.
                addClassificationRow(R.string.technique, DetailAction.OPEN_TECHNIQUE_DESCRIPTION,
                        it.technique)
            }
            if (it.stamina > 0) {
                addClassificationRow(R.string.stamina, null, it.stamina)
            }
            if (it.experience > 0) {
                addClassificationRow(R.string.experience, null, it.experience)
            }
            if (it.landscape > 0) {
                addClassificationRow(R.string.landscape, null, it.landscape)
            }
            if (it.riskPotential > 0) {
                addClassificationRow(R.string.riskPotential, DetailAction.OPEN_RISK_DESCRIPTION,
                        it.riskPotential)
            }
        }

        tour.season?.let {
            // The subtitle carries the heading and the SeasonsView hides its own title, so the
            // heading is not shown twice.
            val header = resources.getString(R.string.bestSeason)
            addSubtitle(header, "", true)

            val seasonsView = SeasonsView(context)
            seasonsView.setSeason(it)
            seasonsView.setTitleVisible(false)
            addView(seasonsView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        val exposition = tour.exposition
        // Both a null and an empty exposition skip the block. The view gets a fixed height of
        // 80dp, converted to pixels.
        if (exposition != null && exposition.isNotEmpty()) {
            val header = resources.getString(R.string.exposition)
            addSubtitle(header, "", true)

            val view = ExpositionView(requireContext())
            view.setExposition(tour.exposition, true)
            addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPx(requireContext(), 80f))
        }

        tour.texts?.let {
            addSection(R.string.safetyGuidelines, it.safetyGuidelines, true)
            addSection(R.string.equipment, it.equipment, true)
            addSection(R.string.additionalInformation, it.additionalInformation, true)
        }

        // Climbing data forms its own block, opened by a separation line. Numeric fields equal to
        // zero and text fields that are null are skipped one by one.
        tour.mountaineeringInfo?.let {
            addSeparationLine()
            if (it.wallHeight != 0) {
                addResourceRow(R.string.wallHeight, elevationFormatter.format(it.wallHeight), 0)
            }
            // A climbing length always brings its duration row with it, and the duration is never
            // shown without the length; descent below follows the same pairing.
            if (it.climbingLengthMeter != 0) {
                addResourceRow(R.string.climbingLength,
                        elevationFormatter.format(it.climbingLengthMeter), 0)
                addResourceRow(R.string.duration,
                        durationFormatter.format(it.climbingLengthDuration).text(),
                        AppR.drawable.ic_clock_16dp,
                        durationFormatter.format(it.climbingLengthDuration).accessibilityText(false))
            }
            if (it.descentMeter != 0) {
                addResourceRow(R.string.descent, elevationFormatter.format(it.descentMeter), 0)
                addResourceRow(R.string.duration,
                        durationFormatter.format(it.descentDuration).text(),
                        AppR.drawable.ic_clock_16dp,
                        durationFormatter.format(it.descentDuration).accessibilityText(false))
            }
            if (it.ropeLength != null) {
                addResourceRow(R.string.ropeLength, it.ropeLength, 0)
            }
            if (it.longExtender != null) {
                addResourceRow(R.string.longExtender, it.longExtender, 0)
            }
            if (it.firstAscent != null) {
                addResourceRow(R.string.firstAscent, it.firstAscent, 0)
            }

            // Belay stations and intermediate belays are each summarized in one section, built
            // only when at least one of their four protection flags is set.
            if (it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_REDIRECTION_ROPING)
                    || it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_DRILLING_BOLT)
                    || it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_NORMAL_BOLT)
                    || it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_MOBILE_SAFETY_AGENT)) {
                val belayStationInfoList = ArrayList<String>()

                if (it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_REDIRECTION_ROPING)) {
                    belayStationInfoList.add(getString(R.string.belay_withTurnAroundForAbseiling))
                }
                if (it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_DRILLING_BOLT)) {
                    belayStationInfoList.add(getString(R.string.belay_withBolts))
                }
                if (it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_NORMAL_BOLT)) {
                    belayStationInfoList.add(getString(R.string.belay_pegs))
                }
                if (it.hasProtectionInfo(ProtectionInfo.BELAY_STATION_MOBILE_SAFETY_AGENT)) {
                    belayStationInfoList.add(getString(R.string.belay_mobileSecuringMeans))
                }

                // Labels are joined in fixed flag order. For example, with only the drilling-bolt
                // and mobile-securing flags set, the text is the bolts label, a comma and a space,
                // then the mobile-securing label.
                val text = TextUtils.join(", ", belayStationInfoList)
                addSection(R.string.belay_belayStations, text, false)
            }

            if (it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_SPORADIC_BOLT)
                    || it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_DRILLING_BOLT)
                    || it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_NORMAL_BOLT)
                    || it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_MOBILE_SAFETY_AGENT)) {

                val intermediateBelayInfoList = ArrayList<String>()

                if (it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_SPORADIC_BOLT)) {
                    intermediateBelayInfoList.add(getString(R.string.belay_sporadicBolts))
                }
                if (it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_DRILLING_BOLT)) {
                    // Drilling and normal bolts reuse the strings from the belay-station list, so
                    // both sections can show identical labels.
                    intermediateBelayInfoList.add(getString(R.string.belay_withBolts))
                }
                if (it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_NORMAL_BOLT)) {
                    intermediateBelayInfoList.add(getString(R.string.belay_pegs))
                }
                if (it.hasProtectionInfo(ProtectionInfo.INTERMEDIATE_BELAY_MOBILE_SAFETY_AGENT)) {
                    intermediateBelayInfoList.add(getString(R.string.belay_mobileSecuringMeans))
                }

                val text = TextUtils.join(", ", intermediateBelayInfoList)
                addSection(R.string.belay_intermediateBelay, text, false)
            }
        }

        tour.winterInfo?.let { winterInfo ->
            winterInfo.crossCountrySkiingTechniques?.let {
                // An empty technique list is treated like a missing one; the skiing-technique
                // items get a trailing separation line.
                if (it.isNotEmpty()) {
                    addDetailItems(DetailItem.fromSkiingTechniques(requireContext(), it), true)
                }
            }

            winterInfo.lastGrooming?.let {
                val label = getString(R.string.ccsLastGrooming)
                // The last grooming is shown as a date with year, without a time of day.
                val value = formatters.dateFormatter().format(it).asText(DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
                addCustomRow(label, value, 0)
            }
        }
    }

    /**
     * Shows lift and slope counts, snow height, the altitude range and family offers as tags.
     * After the headline come the infogram ratings and the ski and nordic texts. Unlike the
     * nullable blocks, the two altitude rows are always added.
     */
    override fun handle(skiResort: SkiResort) {
        val formatters = Formatters.create(oax().context)
        val distanceFormatter = formatters.distanceFormatter()
        val elevationFormatter = formatters.elevationFormatter()

        skiResort.liftsInfo?.let {
            // The visible value and the accessibility label fill the same two numbers into
            // different templates. For 5 of 12 lifts open, both get "5" as first value and "12" as
            // second.
            val value = TextBuilder.from(requireContext(), R.string.rate_first_second)
                    .withFirst(it.open.toString()).withSecond(it.total.toString()).build()
            val accessibilityLabel = TextBuilder.from(requireContext(), R.string.accessibility_x_outof_y)
                    .withFirst(it.open.toString()).withSecond(it.total.toString()).build()
            addResourceRow(R.string.liftsOpened, value, AppR.drawable.ic_chairlift, accessibilityLabel)
        }

        skiResort.slopesInfo?.let {
            val value = TextBuilder.from(requireContext(), R.string.rate_first_second)
                    .withFirst(distanceFormatter.format(it.lengthOpen)).withSecond(distanceFormatter.format(it.lengthTotal)).build()
            val accessibilityLabel = TextBuilder.from(requireContext(), R.string.accessibility_x_outof_y)
                    .withFirst(distanceFormatter.format(it.lengthOpen)).withSecond(distanceFormatter.format(it.lengthTotal)).build()
            addResourceRow(R.string.skiruns, value, AppR.drawable.ic_ski_freerider, accessibilityLabel)
        }

        skiResort.snowInfo?.let {
            addResourceRow(R.string.snowHeight_top, elevationFormatter.formatSnowHeight(it.snowfallTotalTop), AppR.drawable.ic_snowflake)
        }

        addResourceRow(R.string.tour_point_highest, elevationFormatter.format(skiResort.altitudeTop), AppR.drawable.ic_highest_point)
        addResourceRow(R.string.tour_point_lowest, elevationFormatter.format(skiResort.altitudeBase), AppR.drawable.ic_lowest_point)

        // The tag cloud is only created when at least one of the six family flags is set, because
        // createTagCloud places the cloud in the layout immediately.
        if (skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_LEARNING_AREA)
                || skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_LEARNING_LIFT)
                || skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_RESTAURANT)
                || skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_SKI_SCHOOL)
                || skiResort.hasFamilyInfo(FamilyInfo.HAS_KINDERGARTEN)
                || skiResort.hasFamilyInfo(FamilyInfo.HAS_SKI_KINDERGARTEN)) {

            // This line comes before the family tags; the line after the block is added in every
            // case.
            addSeparationLine()
            val tagCloud = createTagCloud()

            if (skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_LEARNING_AREA)) {
                val hasChildLearningAreaView = PropertyView(requireContext())
                hasChildLearningAreaView.setProperty(R.string.family_hasChildLearningArea)
                tagCloud.addView(hasChildLearningAreaView)
            }
            if (skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_LEARNING_LIFT)) {
                val hasChildLearningLiftView = PropertyView(requireContext())
                hasChildLearningLiftView.setProperty(R.string.family_hasChildLearningLift)
                tagCloud.addView(hasChildLearningLiftView)
            }
            if (skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_RESTAURANT)) {
                val hasChildRestaurantView = PropertyView(requireContext())
                hasChildRestaurantView.setProperty(R.string.family_hasChildRestaurant)
                tagCloud.addView(hasChildRestaurantView)
            }
            if (skiResort.hasFamilyInfo(FamilyInfo.HAS_CHILD_SKI_SCHOOL)) {
                val hasChildSkiSchoolView = PropertyView(requireContext())
                hasChildSkiSchoolView.setProperty(R.string.family_hasChildsSkiSchool)
                tagCloud.addView(hasChildSkiSchoolView)
            }
            if (skiResort.hasFamilyInfo(FamilyInfo.HAS_KINDERGARTEN)) {
                val hasKindergardenView = PropertyView(requireContext())
                hasKindergardenView.setProperty(R.string.family_hasKindergarden)
                tagCloud.addView(hasKindergardenView)
            }
            if (skiResort.hasFamilyInfo(FamilyInfo.HAS_SKI_KINDERGARTEN)) {
                val hasSkiKindergardenView = PropertyView(requireContext())
                hasSkiKindergardenView.setProperty(R.string.family_hasSkiKindergarden)
                tagCloud.addView(hasSkiKindergardenView)
            }
        }

        // Added unconditionally, so a resort without family info still gets a line between the
        // altitude rows and the headline.
        addSeparationLine()

        addHeadline()

        // Each infogram score appears only when it is above zero, and none of these rows is
        // clickable.
        if (skiResort.infogramInfo != null) {
            skiResort.infogramInfo!!.apply {
                if (ski > 0) {
                    addClassificationRow(R.string.infogram_ski, null, ski)
                }
                if (hiking > 0) {
                    addClassificationRow(R.string.infogram_hiking, null, hiking)
                }
                if (snowPark > 0) {
                    addClassificationRow(R.string.infogram_snowpark, null, snowPark)
                }
                if (family > 0) {
                    addClassificationRow(R.string.infogram_family, null, family)
                }
                if (nordic > 0) {
                    addClassificationRow(R.string.infogram_nordic, null, nordic)
                }
                if (apresSki > 0) {
                    addClassificationRow(R.string.infogram_apresSki, null, apresSki)
                }
            }
        }

        // The ski text and the nordic text each get their own preceding separation line.
        skiResort.texts?.skiText?.let {
            addSeparationLine()
            addSection(R.string.skiSnowboard, it)
        }
        skiResort.texts?.nordicText?.let {
            addSeparationLine()
            addSection(R.string.nordicWinterhiking, it)
        }
    }

    /**
     * Adds opening hours, property tags, the headline and then the fee. Nothing at all is added
     * when the POI has no texts object, even if structured opening times exist.
     */
    override fun handle(poi: Poi) {
        val openTimes = poi.openTimes
        val texts = poi.texts

        if (texts != null) {
            // Structured weekday times take precedence. The free business-hours text is used only
            // when there are no weekdays.
            if (openTimes != null && openTimes.weekdays != null) {
                addOpeningTimes(openTimes)
                addSeparationLine()
            } else if (texts.businessHours != null) {
                addSection(R.string.businessHours, texts.businessHours!!, false)
                addSeparationLine()
            }

            // false: no separation line follows the tags in this handler.
            addDetailItems(DetailItem.fromTags(poi.properties), false)

            addHeadline()

            if (texts.fee != null) {
                addSection(R.string.fee, texts.fee!!, false)
            }
        }
    }

    /**
     * Follows the same order and conditions as handle(poi), reading the same fields from a
     * gastronomy object.
     */
    override fun handle(gastronomy: Gastronomy) {
        val openTimes = gastronomy.openTimes
        val texts = gastronomy.texts

        if (texts != null) {
            if (openTimes != null && openTimes.weekdays != null) {
                addOpeningTimes(openTimes)
                addSeparationLine()
            } else if (texts.businessHours != null) {
                addSection(R.string.businessHours, texts.businessHours!!, false)
                addSeparationLine()
            }

            addDetailItems(DetailItem.fromTags(gastronomy.properties), false)

            addHeadline()

            if (texts.fee != null) {
                addSection(R.string.fee, texts.fee!!, false)
            }
        }
    }

    /**
     * Builds hut details in this order: season, then the texts block (business hours,
     * availability, beds, classification), price, properties, seals, headline, seminar and
     * winter-room info, key text, and classification tag groups.
     */
    override fun handle(hut: Hut) {
        // Records whether the season row with the business-hours title was added, so the
        // business-hours text below does not repeat that title.
        var seasonShown = false
        hut.season?.let {
            // Add season without text label
            addTitledViewsRes(R.string.businessHours, null, null)

            val seasonsView = SeasonsView(context)
            seasonsView.setSeason(it)
            seasonsView.setTitleVisible(false)

            addView(seasonsView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            seasonShown = true
        }

        hut.texts?.let {
            if (it.businessHours != null) {
                // When the season row already carries the business-hours title, 0 is passed in
                // place of the title id.
                addSection(if (seasonShown) 0 else R.string.businessHours, it.businessHours, false)
            }

            // Availability
            val availabilityView = layoutInflater.inflate(AppR.layout.detailed_details_availability_container, null)
            // The availability container is added before any data arrives. The observer below
            // shows or hides it depending on whether any rows were created.
            addView(availabilityView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            val rowContainer = availabilityView.findViewById<LinearLayout>(AppR.id.availability_container)
            val additionalContainer = availabilityView.findViewById<LinearLayout>(AppR.id.availability_additional_container)
            val showMoreButton = availabilityView.findViewById<StandardButton>(AppR.id.availability_show_more_button)
            val checkButton = availabilityView.findViewById<StandardButton>(AppR.id.availability_check)
            // Tapping reveals the additional container and hides the button itself, so the button
            // works only once.
            showMoreButton.setOnClickListener {
                additionalContainer.visibility = View.VISIBLE
                showMoreButton.visibility = View.GONE
            }

            // Request availability
            LiveDataUtils.observe(detailViewModel().loadAvailability(hut.id, OoiType.HUT), Observer { availabilities ->
                rowContainer.removeAllViews()
                // Each emission removes all rows before adding the new ones, so repeated updates
                // never stack. A null list leaves the container empty and hidden.
                availabilities?.forEach { availability -> addAvailabilityRow(rowContainer, availability) }
                availabilityView.visibility = if (rowContainer.childCount > 0) View.VISIBLE else View.GONE
            })

            // Bed count
            hut.bedCountInfo?.let {
                // Built as text with <br> separators. For example, 12 communal bunks, 0 rooms, 2
                // twin rooms and 0 winter rooms give the bunk line and the twin-room line, each
                // ending in <br>.
                var bedCountData = ""

                val numBedsInCommunalRooms = it.communalBunks
                val numRooms = it.rooms
                val numTwinRooms = it.twinRooms
                val numRoomsInWinterRoom = it.winterRooms

                // A total of zero or less yields the none label; otherwise a line is added only
                // for each count above zero.
                if (numBedsInCommunalRooms + numRooms + numTwinRooms + numRoomsInWinterRoom <= 0) {
                    bedCountData = getString(R.string.bedCount_none)
                } else {
                    if (numBedsInCommunalRooms > 0) {
                        bedCountData += "$numBedsInCommunalRooms ${getString(R.string.beds)}<br>"
                    }
                    if (numRooms > 0) {
                        bedCountData += "$numRooms ${getString(R.string.hut_bedCountRooms)}<br>"
                    }
                    if (numTwinRooms > 0) {
                        bedCountData += "$numTwinRooms ${getString(R.string.hut_bedCountTwinrooms)}<br>"
                    }
                    if (numRoomsInWinterRoom > 0) {
                        bedCountData += "$numRoomsInWinterRoom ${getString(R.string.hut_bedCountWinterroom)}<br>"
                    }
                }

                if (bedCountData.isNotEmpty()) {
                    addSection(R.string.hut_sleepingBerths, bedCountData, true)
                }
            }

            val classificationLabel = hut.classificationLabel
            if (classificationLabel != null) {
                // The classification label becomes the second value in the
                // payment_membership_status template, and the hut_classification caption is the
                // first.
                val classificationText = TextBuilder.from(requireContext(), R.string.payment_membership_status).withFirstRes(R.string.hut_classification).withSecond(classificationLabel).build()
                addSection(R.string.common, classificationText, true)
            }

            // This separation line closes the texts block; a hut without texts gets none here.
            addSeparationLine()
        }

        hut.priceInfo?.let {
            // The price section appears only when the hut has price info with a text. That text
            // fills the from-price template.
            it.priceText?.let {
                val text = TextBuilder.from(requireContext(), R.string.snippet_from_price)
                        .withValue(it)
                        .build()
                addSection(R.string.price, text, false)
            }
        }

        // Hut properties get a trailing separation line when any tag view was created.
        addDetailItems(DetailItem.fromTags(hut.properties), true)

        // Add the hut's seals
        addSeals(hut.seals, getString(R.string.classification_awardsAndAccessability))

        addHeadline()

        hut.texts?.let {
            // Shared start and end padding for the plain description TextViews below.
            val horizontalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)

            // Always shows additional small addional text without a label, if info is given.
            if (hut.hasHutInfo(HutInfo.IS_SEMINAR_SUITABLE)) {
                // The seminar section states that the hut is suitable. Any description follows as
                // a padded TextView with no label of its own.
                addSection(R.string.seminar, getString(R.string.hut_isSeminarSuitable), true)

                it.seminarDesc?.let { seminarDesc ->
                    val seminarDescText = TextView(context)
                    seminarDescText.text = seminarDesc
                    seminarDescText.textAlignment = LinearLayout.TEXT_ALIGNMENT_VIEW_START
                    seminarDescText.gravity = Gravity.START
                    seminarDescText.setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
                    addView(seminarDescText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            }

            // Display, if the hut has a wintroom, with optional details.
            if (hut.hasHutInfo(HutInfo.HAS_WINTER_ROOM)) {
                // The winter room follows the same pattern: a section with a fixed sentence, then
                // an optional padded description.
                addSection(R.string.hut_bedCountWinterroom, getString(R.string.hut_hasWinterRoom), true)

                it.winterRoomDesc?.let { winterRoomDesc ->
                    val winterRoomDescText = TextView(context)
                    winterRoomDescText.text = winterRoomDesc
                    winterRoomDescText.textAlignment = LinearLayout.TEXT_ALIGNMENT_VIEW_START
                    winterRoomDescText.gravity = Gravity.START
                    winterRoomDescText.setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
                    addView(winterRoomDescText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            }

            // The key description is shown only when present, after the seminar and winter-room
            // blocks.
            if (it.keyDesc != null) {
                addSection(R.string.key, it.keyDesc!!, true)
            }
        }

        // Each classification group is rendered after a separation line with its own header; see
        // addTagGroups.
        addTagGroups(hut.classifications)
    }

    /**
     * Adds location, fee, pricing and organizer sections in that order. Each later section's third
     * argument is true only when the text before it existed. For example, fee plus organizer
     * without pricing gives false for the organizer.
     */
    override fun handle(event: Event) {
        event.texts?.let {
            val locationSection = it.locationDescription?.let {
                addSection(R.string.oaevent_nameOfLocation, it, false)
            }
            val feeSection = it.fee?.let {
                addSection(R.string.fee, it, locationSection != null)
            }
            val pricingSection = it.pricing?.let {
                addSection(R.string.additional_info_pricing, it, feeSection != null)
            }
            // The organizer depends on pricing alone, not on fee or location. Because it sits
            // inside the texts block, an event without texts shows no organizer.
            event.organizer?.let {
                addSection(R.string.organiser, it.name, pricingSection != null)
            }
        }

        // These two calls run whether or not the event has texts.
        addSeparationLine()
        addHeadline()
    }

    /**
     * Text sections come first and share a single closing separation line, added only if at least
     * one of them appeared. After them come properties, seals, headline, services and
     * classification groups.
     */
    override fun handle(lodging: Lodging) {
        lodging.texts?.let { texts ->
            var hasTextContent = false

            texts.businessHours?.let {
                addSection(R.string.businessHours, it, false)
                hasTextContent = true
            }

            texts.fee?.let {
                addSection(R.string.fee, it, true)
                hasTextContent = true
            }

            texts.locationDescription?.let {
                addSection(R.string.poi_Location, it, true)
                hasTextContent = true
            }

            // Without any of the three texts there is no line, so the property tags follow
            // directly.
            if (hasTextContent) {
                addSeparationLine()
            }
        }

        addDetailItems(DetailItem.fromTags(lodging.properties), true)

        addSeals(lodging.seals, null)

        addHeadline()

        lodging.texts?.let {
            if (it.services != null) {
                addSection(R.string.services, it.services!!, true)
            }
        }

        addTagGroups(lodging.classifications)
    }

    /**
     * Only texts are shown: terms, then services. The third argument for services is true only
     * when a terms text existed.
     */
    override fun handle(offer: Offer) {
        offer.texts?.let { texts ->
            val termsSection = texts.terms?.let {
                addSection(R.string.terms, it, false)
            }
            texts.services?.let {
                addSection(R.string.services, it, termsSection != null)
            }
        }
    }

    /**
     * Removes everything from the content layout first, so this handler starts from an empty
     * layout. It then adds description, quick facts, rules, prizes, region images, activity chips,
     * terms, headline and, when allowed, a sign-up button.
     */
    override fun handle(challenge: Challenge) {
        contentLayout()?.removeAllViews()
        challenge.texts?.let {
            if (it.short != null) {
                addSection(R.string.description, it.short)
            }
        }

        val factsAndLabels = OoiQuickFactsAndLabelsView(requireContext())
        // The quick-facts view receives the formatters and the challenge and fills itself.
        factsAndLabels.bind(oax(), OAGlide.with(factsAndLabels),
                Formatters.create(requireContext()), challenge)
        addView(factsAndLabels, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))

        challenge.texts?.let {
            if (it.rules != null) {
                addSection(R.string.challenge_challengeRulesText, it.rules)
            }
        }

        challenge.texts?.let {
            if (it.prizes != null) {
                addSection(R.string.prizes, it.prizes)
            }
        }

        // Both null and empty region lists skip the section; the !! below depends on this check.
        if (!challenge.regions.isNullOrEmpty()) {
            addSection(R.string.challenges_validRegions)

            // Add region images
            challenge.regions!!.forEach {
                val imageView = PrimaryImageView(requireContext())
                // Each region is shown as a primary image loaded by its id, with every other
                // argument null.
                imageView.loadImage(OAGlide.with(imageView), null, it.id, null, null, null)
                addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }

        if (challenge.activities.isNotEmpty()) {
            addSection(R.string.challenges_activities)

            val activitiesCloud = createTagCloud()
            val padding = DisplayUtils.dpToPx(requireContext(), 20f)
            activitiesCloud.setPadding(padding, padding, padding, 0)
            activitiesCloud.setGravity(Gravity.CENTER)

            val categories = challenge.activities
            val activityViews = ArrayList<ChipView>()
            for (category in categories) {
                val chipView = ChipView(context)
                chipView.setText(category.title)
                chipView.setTextColorRes(R.color.oa_white)
                val icon = category.icon
                // A present icon color is parsed with colorAccent as fallback; a missing color
                // uses colorAccent directly.
                val color = if (icon.color != null) {
                    ColorUtils.parseColor(icon.color, ContextCompat.getColor(chipView.context, R.color.colorAccent))
                } else {
                    ContextCompat.getColor(chipView.context, R.color.colorAccent)
                }
                if (icon.id != null) {
                    // Icons load asynchronously at low priority and are set on the chip once
                    // ready. onLoadCleared does nothing, so the chip keeps any icon it already
                    // has.
                    OAGlide.with(chipView).load(OAImage.builder(icon.id).build())
                            .priority(Priority.LOW).into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    chipView.setIcon(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                }
                chipView.setColor(color)
                activityViews.add(chipView)
            }

            for (activityView in activityViews) {
                activitiesCloud.addView(activityView)
            }

            // The cloud gets children only from the loop above, so with a non-empty activity list
            // the line is always added.
            if (activitiesCloud.childCount > 0) {
                addSeparationLine()
            }
        }

        challenge.texts?.let {
            if (it.terms != null) {
                addSection(R.string.challenge_challengeTerms, it.terms)
            }
        }

        addHeadline()

        // The button appears only when the user is not yet a participant, the challenge is not
        // finished, and challenges are enabled by a boolean resource.
        if (challenge.challengeParticipant == null
                && !challenge.isFinished
                && resources.getBoolean(R.bool.challenges__enabled)) {
            // Add the sign up button
            val ctx = ContextThemeWrapper(context, AppR.style.AppTheme_Base_GroupBButton)
            // The themed context wrapper and the colored button style set the button's look; the
            // text color is then forced to black.
            val signUpButton = StandardButton(ctx, null, com.zendelix.skyline.R.style.Widget_AppCompat_Button_Colored)
            signUpButton.text = signUpButton.context.getString(R.string.challenge_signUp)
            signUpButton.setTextColor(ContextCompat.getColor(signUpButton.context, R.color.oa_black))
            signUpButton.setOnClickListener { showSignUpDialog(challenge) }
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            // The dimension is rounded to whole pixels and used for both the start and end
            // margins.
            val margin = resources.getDimension(AppR.dimen.text_margin).roundToInt()
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
            addView(signUpButton, layoutParams)
        }
    }

    /**
     * Shows a confirmation dialog. On yes, it runs the sign-up action that matches whether terms
     * must be accepted, but only if that action reports itself available; otherwise nothing
     * happens. On no, it calls Navigation.navigate with this fragment.
     */
    private fun showSignUpDialog(challenge: Challenge) {

        Dialogs.showConfirmation(this) { positiveClick ->
            if (positiveClick) {
                if (challenge.acceptTermsRequired()) {
                    if (DetailAction.REQUEST_CHALLENGE_SIGNUP.isAvailable(context, challenge)) {
                        handleAction(DetailAction.REQUEST_CHALLENGE_SIGNUP)
                    }
                } else {
                    if (DetailAction.CHALLENGE_SIGNUP.isAvailable(context, challenge)) {
                        handleAction(DetailAction.CHALLENGE_SIGNUP)
                    }
                }
            } else {
                Navigation.navigate(this)
            }
        }
    }

    /**
     * Add a view with tags for the given detail items.
     *
     * @param withSeparationLine If `true` (and detail items exist), add a separation line after the tags.
     */
    private fun addDetailItems(items: List<DetailItem>, withSeparationLine: Boolean) {
        // An empty list adds nothing, not even the cloud. A non-empty list always adds the cloud,
        // even if no item produces a view.
        if (items.isEmpty()) {
            return
        }

        val tagCloud = createTagCloud()

        // Transform the detail items to views
        val views = ArrayList<View>()
        items.forEach {
            val view = it.createView(requireContext())
            if (view != null) {
                views.add(view)
            }
        }

        // Add the views to the given tag cloud
        views.forEach {
            tagCloud.addView(it)
        }

        // The line depends on actual children, so items that all return null views leave an empty
        // cloud with no line after it.
        if (tagCloud.childCount > 0 && withSeparationLine) {
            addSeparationLine()
        }
    }

    /**
     * Resolves the key string and delegates to addCustomRow; the icon id, including 0, is passed
     * through unchanged.
     */
    private fun addResourceRow(keyResId: Int, value: String?, iconResId: Int, accessibilityLabel: String? = null) {
        val text = getString(keyResId)
        addCustomRow(text, value, iconResId, accessibilityLabel)
    }

    private fun addCustomRow(text: String, value: String?, iconResId: Int, accessibilityLabel: String? = null) {
        // RowFactory builds the row from label, value, icon and accessibility label, and the row
        // is appended at full width.
        val row = RowFactory.createRow(requireContext(), text, value, iconResId, accessibilityLabel)
        addView(row, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns the `TagCloudView` to which tag views can be added.
     */
    private fun createTagCloud(): TagCloudView {
        // The cloud is added to the layout before it is returned, so its position is fixed at call
        // time and an unused cloud still takes its place.
        val tagCloud = TagCloudView(context)
        val verticalPadding = DisplayUtils.dpToPx(requireContext(), 5f)
        // 5dp padding on the start, top and bottom and none on the right; columns are spaced 5dp
        // apart and rows 4dp.
        tagCloud.setPadding(verticalPadding, verticalPadding, 0, verticalPadding)
        tagCloud.setColumnPadding(DisplayUtils.dpToPxFloat(requireContext(), 5f))
        tagCloud.setRowPadding(DisplayUtils.dpToPxFloat(requireContext(), 4f))
        addView(tagCloud, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        return tagCloud
    }

    /**
     * One seal per row: an optional square icon sized by seals_image_size, then the seal title at
     * 16sp, padded by the activity margins.
     */
    private fun addSealRow(sealObject: Tag) {
        val rowLayout = LinearLayout(context)
        rowLayout.orientation = LinearLayout.HORIZONTAL
        rowLayout.gravity = Gravity.CENTER_VERTICAL

        val horizontalMargin = rowLayout.resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        val verticalMargin = rowLayout.resources.getDimensionPixelSize(AppR.dimen.activity_vertical_margin)
        rowLayout.setPaddingRelative(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)

        val sealIconView = TagIcons.createImageView(rowLayout.context, sealObject)
        // When TagIcons returns null for a seal, the row holds only the title.
        if (sealIconView != null) {
            sealIconView.setPaddingRelative(0, 0, horizontalMargin, 0)
            val sealIconWidth = rowLayout.resources.getDimensionPixelSize(AppR.dimen.seals_image_size)
            val sealIconLayout = LinearLayout.LayoutParams(sealIconWidth, sealIconWidth)
            rowLayout.addView(sealIconView, sealIconLayout)
        }

        val titleView = TextView(rowLayout.context)
        titleView.text = sealObject.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        titleView.setPaddingRelative(0, 0, horizontalMargin, 0)
        val titleLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rowLayout.addView(titleView, titleLayout)

        addView(rowLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * An empty seal list adds nothing. Otherwise it adds an optional subtitle, one row per seal
     * and a closing separation line.
     */
    private fun addSeals(sealList: List<Tag>, headerTitle: String?) {
        if (sealList.isNotEmpty()) {
            // Null and empty titles both skip the subtitle; tours and lodgings pass null.
            if (headerTitle != null && headerTitle.isNotEmpty()) {
                addSubtitle(headerTitle, 0, true)
            }

            sealList.forEach {
                addSealRow(it)
            }

            addSeparationLine()
        }
    }

    /**
     * Resolves the title string, then builds the row with addTitledViews.
     */
    private fun addTitledViewsRes(titleResId: Int, action: DetailAction?, views: List<View>?) {
        val header = getString(titleResId)
        addTitledViews(header, action, views)
    }

    /**
     * Builds a RelativeLayout row with the title at the start, vertically centered, and a
     * container at the end holding the views laid out right to left. For views A, B and C, A is
     * aligned to the container's end, B sits left of A, and C sits left of B.
     */
    private fun addTitledViews(title: String, action: DetailAction?, views: List<View>?) {
        val layout = RelativeLayout(context)
        val horizontalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        val verticalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_vertical_margin)
        var layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        val titleView = TextView(context)
        titleView.text = title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The title padding goes on the side facing the screen edge: right in right-to-left
        // layouts, left otherwise.
        if (titleView.resources.getBoolean(R.bool.is_right_to_left)) {
            titleView.setPadding(0, verticalMargin, horizontalMargin, verticalMargin)
        } else {
            titleView.setPadding(horizontalMargin, verticalMargin, 0, verticalMargin)
        }
        titleView.id = View.generateViewId()
        titleView.layoutParams = layoutParams
        layout.addView(titleView)

        if (action != null) {
            // The listener is set on the whole row, so tapping anywhere in it, not only the title,
            // runs the action.
            layout.setOnClickListener { handleAction(action) }
        }

        val viewContainer = RelativeLayout(context)
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        viewContainer.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        viewContainer.layoutParams = layoutParams
        if (views != null) {
            // -1 marks that no view has been placed yet, so the first view gets ALIGN_PARENT_END
            // instead of LEFT_OF.
            var lastViewId = -1 // View id of last view
            for (view in views) {
                // LEFT_OF rules refer to view ids, so views without an id get a generated one
                // before being chained.
                if (view.id == View.NO_ID) {
                    view.id = View.generateViewId()
                }
                layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                if (lastViewId != -1) {
                    layoutParams.addRule(RelativeLayout.LEFT_OF, lastViewId)
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                }
                view.layoutParams = layoutParams
                lastViewId = view.id
                viewContainer.addView(view)
            }
        }
        layout.addView(viewContainer)

        addView(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Creates a ClassificationView with the given level and label, padded by the activity margins.
     * A click listener is attached only when an action is given.
     */
    private fun addClassificationRow(titleResId: Int, action: DetailAction?, classification: Int) {
        val horizontalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        val verticalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_vertical_margin)
        val classificationView = ClassificationView(context)
        classificationView.setClassification(classification)
        classificationView.setTextLabel(resources.getString(titleResId))
        classificationView.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        addView(classificationView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        if (action != null) {
            classificationView.setOnClickListener { handleAction(action) }
        }
    }

    /**
     * For each group it adds a separation line, a bold 16sp header, and one plain 16sp TextView
     * per tag, all aligned to the start. An empty group list adds nothing.
     */
    private fun addTagGroups(tagGroups: List<TagGroup>) {
        val horizontalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        val verticalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_vertical_margin)

        for (tagGroup in tagGroups) {
            addSeparationLine()

            val headerView = TextView(context)
            headerView.text = tagGroup.title
            headerView.gravity = Gravity.START
            headerView.textAlignment = LinearLayout.TEXT_ALIGNMENT_VIEW_START
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            headerView.setTypeface(Typeface.DEFAULT_BOLD)
            headerView.setPaddingRelative(horizontalMargin, verticalMargin, horizontalMargin, 0)
            addView(headerView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)

            for (tag in tagGroup.tags) {
                val tagView = TextView(context)
                tagView.text = tag.title
                tagView.gravity = Gravity.START
                tagView.textAlignment = LinearLayout.TEXT_ALIGNMENT_VIEW_START
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tagView.setPaddingRelative(horizontalMargin, 0, horizontalMargin, 0)
                addView(tagView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Inflates one availability row with the date and total text. The row is tappable when it has
     * a URL and shows a colored dot chosen from the free count.
     */
    private fun addAvailabilityRow(container: LinearLayout, availability: Availability) {
        val availabilityRow = layoutInflater.inflate(AppR.layout.view_hut_availability_row, null)

        val dateView = availabilityRow.findViewById<TextView>(AppR.id.hut_availability_row_date)
        val availabilityView = availabilityRow.findViewById<TextView>(AppR.id.hut_availability_row_availability)

        // Date with year, abbreviated weekday and abbreviated month
        dateView.text = dateFormatter.format(availability.date).asText(DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE
                or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH)
        // The total text is shown as delivered; only the dot below is derived from the number.
        availabilityView.text = availability.textTotal

        // Null and blank URLs leave the row without a click listener or selectable background.
        if (!availability.url.isNullOrBlank()) {
            availabilityRow.setOnClickListener { openUrl(availability.url!!) }
            ViewUtils.applySelectableBackground(availabilityRow)
        }

        // Dot color by numTotal: 0 is red, 1 to 10 is orange, and above 10 is green. For example,
        // 3 gives orange and 11 gives green.
        availabilityView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (availability.numTotal == 0) AppR.drawable.ic_circle_red else if (availability.numTotal <= 10) AppR.drawable.ic_circle_orange else AppR.drawable.ic_circle_green, 0,
                0, 0)

        container.addView(availabilityRow, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * When IntentFactory returns null for the URL, no activity is started.
     */
    private fun openUrl(url: String) {
        val intent = IntentFactory.createUrlIntent(context, url)
        if (intent != null) {
            startActivity(intent)
        }
    }

    /**
     * Adds a business-hours header, one row per open time slot of each weekday, rows for closed
     * days that have text, the additional info, and the special hours that have not expired.
     */
    private fun addOpeningTimes(openTimes: OpenTimes) {
        addSection(R.string.businessHours, 0, true)

        // Times are parsed as 24-hour HH:mm with a fixed English locale, independent of the device
        // locale. They are then rendered in the device's time style, so "17:00" may appear as a
        // 12-hour time.
        val timeFormatter = SimpleDateFormat("HH:mm", Locale.ENGLISH)

        openTimes.weekdays?.forEach { weekday ->
            if (weekday.isOpen) {
                // Only slot index 0 carries the day title, so later slots of the same day appear
                // under it without repeating the name.
                weekday.times.forEachIndexed { index, time ->
                    try {
                        val localStart = time.from
                        if (localStart != null) {
                            // Both ends must be present and parse. A slot missing either end is
                            // skipped, and a ParseException skips the slot after printing its
                            // stack trace.
                            val start = timeFormatter.parse(localStart)
                            if (start != null) {
                                val localEnd = time.to
                                if (localEnd != null) {
                                    val end = timeFormatter.parse(localEnd)
                                    if (end != null) {
                                        val openingTimesRow = layoutInflater.inflate(AppR.layout.view_opening_hours_row, null)
                                        val dayTextView = openingTimesRow.findViewById<TextView>(AppR.id.open_times_day_text)
                                        val hoursTextView = openingTimesRow.findViewById<TextView>(AppR.id.open_times_hours)

                                        // Add the title only once (if it exists)
                                        dayTextView.text = if (index == 0) (weekday.title ?: "") else ""

                                        // The parsed dates hold only a time of day; formatDateTime
                                        // with FORMAT_SHOW_TIME renders each one as a time to fill
                                        // the from-to template.
                                        hoursTextView.text = TextBuilder.from(requireContext(), R.string.eventTime_format_periodFromTo)
                                                .withFirst(DateUtils.formatDateTime(context, start.time, DateUtils.FORMAT_SHOW_TIME))
                                                .withSecond(DateUtils.formatDateTime(context, end.time, DateUtils.FORMAT_SHOW_TIME))
                                                .build()

                                        addView(openingTimesRow, LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT)
                                    }
                                }
                            }
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // A closed day is listed only when it has a title or a formatted text.
                if (weekday.title != null || weekday.formattedText != null) {
                    // Closed day: show its title and text
                    val openingTimesRow = layoutInflater.inflate(AppR.layout.view_opening_hours_row, null)
                    val dayTextView = openingTimesRow.findViewById<TextView>(AppR.id.open_times_day_text)
                    val hoursTextView = openingTimesRow.findViewById<TextView>(AppR.id.open_times_hours)
                    dayTextView.text = weekday.title
                    hoursTextView.text = weekday.formattedText
                    addView(openingTimesRow, LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            }
        }

        openTimes.additionalInfo?.let {
            // The additional info follows the weekday rows, with 0 passed in place of a title id.
            addSection(0, it, false)
        }

        // Filter all expired specials:
        val dayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Today at local midnight. Period ends parse to midnight as well, so a period that ends
        // today compares equal and is kept, while one that ended yesterday is dropped.
        val today = org.apache.commons.lang.time.DateUtils.truncate(Calendar.getInstance(), Calendar.DATE)
        val todayTime = today.time

        // A special with an empty date list is always kept. Otherwise it stays while any of its
        // periods ends today or later. A period whose end is missing or cannot be parsed counts
        // as ended.
        val filteredSpecials = openTimes.specials?.filter { special ->
            var specialValidFromToday = true
            val dates = special.dates
            if (dates.isNotEmpty()) {
                specialValidFromToday = dates.any { period ->
                    try {
                        val periodEnd = period.to?.let { dayFormatter.parse(it) }
                        periodEnd != null && periodEnd.compareTo(todayTime) >= 0
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        false
                    }
                }
            }

            specialValidFromToday
        }

        // The special-hours header is added just before the first kept special, so no header
        // appears when there are no specials or all of them expired.
        filteredSpecials?.forEachIndexed { i, special ->
            if (i == 0) {
                addSection(R.string.businessHours_specialHours, 0, false)
            }
            addSection(0, special.formattedText, false)
        }
    }

    companion object {
        /**
         * Creates an instance of `DetailsFragment`.
         */
        @JvmStatic
        fun newInstance(context: Context): DetailsFragment {
            val args = Bundle()
            // The title resource is stored in the arguments under module_title_id.
            args.putInt("module_title_id", R.string.details)
            val fragment = DetailsFragment()
            fragment.arguments = args
            // The fragment slides in from the end edge.
            fragment.enterTransition = Transitions.slide(context, Gravity.END)
            return fragment
        }

        /**
         * Returns true when OoiUtils.hasDetails reports details for the object, except for
         * premium-labeled tours the user cannot access. Types other than TOUR are never hidden for
         * premium reasons.
         */
        @JvmStatic
        fun canShowDetails(detailed: OoiDetailed): Boolean {
            // Collect info about premium tours and their visibility
            val hideDueToPremium = if (detailed.type === OoiType.TOUR) {
                // The cast relies on objects of type TOUR being Tour instances.
                val tour = detailed as Tour
                // A missing meta or premium object counts as no access, so a premium-labeled tour
                // without them is hidden.
                val access = tour.meta?.premium?.isUserAccess ?: false
                tour.hasLabel(Label.PREMIUM) && !access
            } else {
                false
            }

            return OoiUtils.hasDetails(detailed) && !hideDueToPremium
        }
    }
}
