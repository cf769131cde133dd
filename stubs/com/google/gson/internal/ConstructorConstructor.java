// Stand-in for Gson's ConstructorConstructor: the forwarder targets only.
package com.google.gson.internal;

import com.google.gson.InstanceCreator;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public class ConstructorConstructor {
    public static Object d(String message) {
        return null;
    }

    public static Object g(InstanceCreator creator, Type type) {
        return null;
    }

    public static Object l(Constructor constructor) {
        return null;
    }

    public static Object t(Type type) {
        return null;
    }
}
