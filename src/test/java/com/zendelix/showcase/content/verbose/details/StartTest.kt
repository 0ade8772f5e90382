package com.zendelix.showcase.content.verbose.details

import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.verbose.Offer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun showsTheObjectOfTheIntent() {
        val screen = Screen(Offer("o1", texts = Texts(terms = "Pay at the door", services = "Guided tour")))
        assertEquals(listOf("Terms", "Pay at the door", "Services", "Guided tour"), screen.texts())
    }
}
