// Stand-in for Play services' BiConsumer type.
package com.google.android.gms.common.util;

public interface BiConsumer<T, U> {}
