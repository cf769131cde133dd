// Stand-in for the host library's holder of a runnable to run once.
package host.deferred

class DeferredRunnable(var runnable: Runnable?)
