// Stand-in for datatransport's DefaultScheduler: the store and work scheduler an event goes through.
package com.google.android.datatransport.runtime.scheduling

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler

class DefaultScheduler(@JvmField val eventStore: EventStore, @JvmField val workScheduler: WorkScheduler)
