// Stand-in for datatransport's EventStore under the name its clean-up task uses.
package storage

typealias EventStorage = bridge.Store
