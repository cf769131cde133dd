/*
 * Wraps a millisecond timestamp, derives microseconds and whole seconds from it, and subtracts two
 * timestamps into a Duration.
 */
package com.google.firebase.sessions

import kotlinx.serialization.Serializable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
internal data class Time(val ms: Long) {
  val us: Long = ms * 1000
  val seconds = ms / 1000

  operator fun minus(time: Time) = (ms - time.ms).toDuration(DurationUnit.MILLISECONDS)
}
