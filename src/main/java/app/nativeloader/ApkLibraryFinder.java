/*
 * Finds a native library inside the installed APKs by collecting the base and split APK paths,
 * opening each as a zip, and matching entries of the form lib, separator, ABI, separator, library
 * name. findLibraryEntry returns the first match and hands its still-open ZipFile to the caller.
 * listAbis instead scans every entry of every APK and collects each ABI directory that holds the
 * library.
 */
package app.nativeloader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkLibraryFinder {
   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException ignored) {
         }
      }
   }

   /**
    * Tries APKs in order, base first, and ABIs in the caller's order, so an earlier ABI wins
    * within one APK. It returns null when nothing matches. On success the ZipFile stays open in
    * the result for the caller to close, while APKs without a match are closed here.
    */
   public static ApkLibraryFinder.LibraryEntry findLibraryEntry(Context context, String[] supportedAbis, String libraryName, NativeLibraryLoader loader) {
      String[] apkPaths = getApkPaths(context);

      for(String apkPath : apkPaths) {
         ZipFile zipFile = null;
         int count = 0;

         // Up to five attempts to open the APK.
         while(count < 5) {
            try {
               zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
               break;
            } catch (IOException ignored) {
               ++count;
            }
         }

         // When all five opens fail, zipFile stays null and this APK is skipped without a log
         // line.
         if (zipFile != null) {
            // The lookup over all ABIs is repeated up to five times.
            for(int attempt = 0; attempt < 5; ++attempt) {
               for(String abi : supportedAbis) {
                  // On Android the separator is '/', so ABI arm64-v8a with library libflutter.so
                  // gives lib/arm64-v8a/libflutter.so.
                  String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                  loader.log("Looking for %s in APK %s...", entryPath, apkPath);
                  ZipEntry zipEntry = zipFile.getEntry(entryPath);
                  if (zipEntry != null) {
                     LibraryEntry libraryEntry = new LibraryEntry();
                     libraryEntry.zipFile = zipFile;
                     libraryEntry.zipEntry = zipEntry;
                     return libraryEntry;
                  }
               }
            }

            closeQuietly(zipFile);
         }
      }

      return null;
   }

   public static String[] listAbis(Context context, String libraryName) {
      // The group captures exactly one path segment, so lib/x86_64/libfoo.so yields x86_64, while
      // lib/a/b/libfoo.so does not match. libraryName is inserted as regex text, so a '.' in it
      // matches any character.
      Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libraryName);
      // The set drops an ABI repeated across several APKs, and the returned array has no defined
      // order.
      HashSet<String> abiSet = new HashSet<String>();

      for(String apkPath : getApkPaths(context)) {
         ZipFile zipFile;
         try {
            // Unlike findLibraryEntry, an APK that cannot be opened is skipped here with no retry.
            zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
         } catch (IOException ignored) {
            continue;
         }

         Enumeration<? extends ZipEntry> entries = zipFile.entries();

         while(entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            Matcher matcher = pattern.matcher(zipEntry.getName());
            if (matcher.matches()) {
               abiSet.add(matcher.group(1));
            }
         }

         closeQuietly(zipFile);
      }

      return abiSet.toArray(new String[abiSet.size()]);
   }

   public static String[] getApkPaths(Context context) {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      String[] splitSourceDirs = applicationInfo.splitSourceDirs;
      String[] apkPaths;
      // A null or empty split list yields just the base path. Otherwise the base comes first,
      // followed by the splits in the order ApplicationInfo lists them.
      if (splitSourceDirs != null && splitSourceDirs.length != 0) {
         apkPaths = new String[1 + splitSourceDirs.length];
         apkPaths[0] = applicationInfo.sourceDir;
         System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
      } else {
         apkPaths = new String[]{applicationInfo.sourceDir};
      }

      return apkPaths;
   }

   public static final class LibraryEntry {
      public ZipFile zipFile;
      public ZipEntry zipEntry;
   }
}
