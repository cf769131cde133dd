// Stand-in for the native loader's path finder; the loader only checks it is there.
package app.nativeloader;

public final class LibraryPathFinder {
}
