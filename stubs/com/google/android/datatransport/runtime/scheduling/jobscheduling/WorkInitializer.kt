// Stand-in for datatransport's WorkInitializer: the store and work scheduler it reschedules from.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

class WorkInitializer(val store: EventStore, val scheduler: WorkScheduler)
