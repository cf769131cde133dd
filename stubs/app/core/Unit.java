// Stand-in for Kotlin's Unit (renamed copy).
package app.core;

public final class Unit {
    public static final Unit INSTANCE = new Unit();
}
