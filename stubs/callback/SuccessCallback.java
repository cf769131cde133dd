// Stand-in for the renamed success callback (a Kotlin Function1 whose result is dropped).
package callback;

public interface SuccessCallback {
    void invoke(Object result);
}
