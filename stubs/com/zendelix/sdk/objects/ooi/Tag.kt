// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

class Tag(val title: String?, val imageId: String? = null)
