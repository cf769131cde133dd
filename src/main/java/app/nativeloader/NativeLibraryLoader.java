package app.nativeloader;

import android.content.Context;

import app.adapter.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

public final class NativeLibraryLoader {
   public final LibraryPathFinder finder = new LibraryPathFinder();
   public final ApkLibraryFinder apkFinder = new ApkLibraryFinder();
   public final HashSet loadedLibraries = new HashSet();
   public Logger logSink;

   public final File getLibraryFile(Context context) {
      // mapLibraryName("flutter") yields "libflutter.so" on Android.
      String libName = System.mapLibraryName("flutter");
      // getDir creates the directory if it is missing.
      File directory = context.getDir("lib", Context.MODE_PRIVATE);
      return new File(directory, libName);
   }

   // The message is only forwarded when a log sink is set.
   public final void log(String message, Object... args) {
      // Locale.US keeps number formatting independent of the device locale. Formatting happens
      // even when no sink is set.
      String logMessage = String.format(Locale.US, message, args);
      Logger logUtil = this.logSink;
      if (logUtil != null) {
         logUtil.log(logMessage);
      }

   }
}
