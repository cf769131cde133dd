// Stand-in for appcompat's renamed tooltip handler: its show and hide steps (plain).
package androidx.appcompat.widget;

public class U_2 {
    public void a() {}

    public void c(boolean fromTouch) {}
}
