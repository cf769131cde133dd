// Stand-in for Play services' TaskCompletionSource type.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {}
