// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

enum class FamilyInfo {
    HAS_CHILD_LEARNING_AREA, HAS_CHILD_LEARNING_LIFT, HAS_CHILD_RESTAURANT, HAS_CHILD_SKI_SCHOOL,
    HAS_KINDERGARTEN, HAS_SKI_KINDERGARTEN
}
