// Stand-in for the credentials library's retry policy: the status codes worth a retry (network error, connection suspended).
package credentials

object RetryPolicy {
    @JvmField
    val retryableCodes = setOf(7, 20)
}
