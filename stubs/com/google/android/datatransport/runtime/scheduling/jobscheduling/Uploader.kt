// Stand-in for datatransport's Uploader: the store whose uploaded events it records.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

class Uploader(@JvmField val eventStore: EventStore)
