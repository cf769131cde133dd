// Stand-in for the renamed mapping function (a Function<I, O>).
package function;

public interface ValueMapper<I, O> {
    O map(I input);
}
