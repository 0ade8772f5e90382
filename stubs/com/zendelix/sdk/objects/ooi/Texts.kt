// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

/** The texts of an object; each kind of object fills the ones it has. */
class Texts(
    val short: String? = null,
    val businessHours: String? = null,
    val fee: String? = null,
    val pricing: String? = null,
    val locationDescription: String? = null,
    val services: String? = null,
    val terms: String? = null,
    val rules: String? = null,
    val prizes: String? = null,
    val safetyGuidelines: String? = null,
    val equipment: String? = null,
    val additionalInformation: String? = null,
    val skiText: String? = null,
    val nordicText: String? = null,
    val seminarDesc: String? = null,
    val winterRoomDesc: String? = null,
    val keyDesc: String? = null,
)
