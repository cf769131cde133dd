// Stand-in for Gson's ObjectConstructor interface.
package com.google.gson.internal;

public interface ObjectConstructor<T> {
    T construct();
}
