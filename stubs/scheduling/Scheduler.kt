// Stand-in for datatransport's DefaultScheduler: the store and work scheduler an event goes through.
package scheduling

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

class Scheduler(@JvmField val eventStore: EventStore, @JvmField val workScheduler: WorkScheduler)
