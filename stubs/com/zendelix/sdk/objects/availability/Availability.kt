// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.availability

import java.util.Date

class Availability(val date: Date, val numTotal: Int, val textTotal: String?, val url: String? = null)
