// Stand-in for Gson's InstanceCreator type.
package com.google.gson;

public interface InstanceCreator<T> {}
