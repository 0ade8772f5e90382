// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

enum class HutInfo { IS_SEMINAR_SUITABLE, HAS_WINTER_ROOM }
