// Stand-in for a renamed Kotlin runtime holder: a carries a lambda, or null.
package kotlin.jvm.internal;

public class x_2 {
    public Object a;
}
