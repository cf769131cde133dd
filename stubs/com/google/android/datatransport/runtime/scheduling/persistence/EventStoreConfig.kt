// Stand-in for datatransport's EventStoreConfig: how many events one batch loads.
package com.google.android.datatransport.runtime.scheduling.persistence

class EventStoreConfig(val limit: Int)
