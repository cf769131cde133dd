// Stand-in for datatransport's DefaultScheduler: the store and work scheduler an event goes through.
package scheduling

import bridge.Store

class Scheduler(@JvmField val eventStore: Store, @JvmField val workScheduler: WorkScheduler)
