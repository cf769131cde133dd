// Stand-in for fragment's renamed DefaultSpecialEffectsController: an animation effect of an operation that completes once its last effect ends.
package androidx.fragment.app;

import java.util.HashSet;
import java.util.Set;

public final class b_2 {
    public static final class Operation {
        public final Set<Object> effects = new HashSet<>();
        public boolean completed;

        public void c(Object effect) {
            if (effects.remove(effect) && effects.isEmpty()) completed = true;
        }
    }

    public static final class AnimationInfo {
        public final Operation a;

        public AnimationInfo(Operation operation) {
            a = operation;
        }
    }

    public static final class a_2 {
        public final AnimationInfo c;

        public a_2(AnimationInfo info) {
            c = info;
            info.a.effects.add(this);
        }
    }
}
