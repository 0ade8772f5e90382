// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

/** The recommended months of a season, 1 (January) to 12 (December). */
class Season(val months: Set<Int>)
