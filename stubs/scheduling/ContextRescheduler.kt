// Stand-in for datatransport's WorkInitializer: the store and work scheduler it reschedules from.
package scheduling

import bridge.Store

class ContextRescheduler(val store: Store, val scheduler: WorkScheduler)
