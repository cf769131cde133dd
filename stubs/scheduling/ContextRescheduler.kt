// Stand-in for datatransport's WorkInitializer: the store and work scheduler it reschedules from.
package scheduling

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

class ContextRescheduler(val store: EventStore, val scheduler: WorkScheduler)
