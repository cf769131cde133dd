// Stand-in for datatransport's WorkScheduler (JobScheduler/AlarmManager on a device): keeps each context with its attempt.
package scheduling

import transport.Descriptor

class WorkScheduler {
    val scheduled = ArrayList<Pair<Descriptor, Int>>()

    fun schedule(context: Descriptor, attempt: Int) {
        scheduled.add(context to attempt)
    }
}
