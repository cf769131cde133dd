// Stand-in for datatransport's EventStoreConfig: how many events one batch loads.
package bridge

class StoreConfig(val limit: Int)
