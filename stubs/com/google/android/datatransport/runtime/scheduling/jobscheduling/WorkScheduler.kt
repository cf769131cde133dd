// Stand-in for datatransport's WorkScheduler (JobScheduler/AlarmManager on a device): keeps each context with its attempt.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.TransportContext

class WorkScheduler {
    val scheduled = ArrayList<Pair<TransportContext, Int>>()

    fun schedule(context: TransportContext, attempt: Int) {
        scheduled.add(context to attempt)
    }
}
