// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.snippet

enum class OoiType { TOUR, SKIRESORT, POI, GASTRONOMY, HUT, EVENT, LODGING, OFFER, CHALLENGE }
