// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

class TagGroup(val title: String?, val tags: List<Tag> = emptyList())
