// Stand-in for fragment's Fragment.
package androidx.fragment.app;

public class Fragment {
}
