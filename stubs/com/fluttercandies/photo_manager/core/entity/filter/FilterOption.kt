// Stand-in for photo_manager's FilterOption (an abstract base there): the MIME types to keep (empty keeps all) and the date order.
package com.fluttercandies.photo_manager.core.entity.filter

class FilterOption(val mimeTypes: List<String> = emptyList(), val newestFirst: Boolean = true)
