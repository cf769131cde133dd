// Stand-in for fragment's renamed DefaultSpecialEffectsController: an animation effect's info and operation (plain).
package androidx.fragment.app;

public final class b_2 {
    public static final class Operation {
        public void c(Object effect) {}
    }

    public static final class AnimationInfo {
        public Operation a;
    }

    public static final class a_2 {
        public AnimationInfo c;
    }
}
