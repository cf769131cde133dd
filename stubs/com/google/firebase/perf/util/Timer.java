// Stand-in for Firebase Performance's Timer type.
package com.google.firebase.perf.util;

public class Timer {}
