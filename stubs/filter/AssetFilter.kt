// Stand-in for photo_manager's FilterOption: the MIME types to keep (empty keeps all) and the date order.
package filter

class AssetFilter(val mimeTypes: List<String> = emptyList(), val newestFirst: Boolean = true)
