// Stand-in for datatransport's Uploader: the store whose uploaded events it records.
package upload

import bridge.Store

class Uploader(@JvmField val eventStore: Store)
