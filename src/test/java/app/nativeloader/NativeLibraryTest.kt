/*
 * Checks how a native library is found inside the app's APK and its split APKs, and checks
 * NativeLibraryLoader's logging and target file. Each test points the application info at zip
 * files built in a temporary folder.
 */
package app.nativeloader

import app.adapter.Logger
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class NativeLibraryTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes a zip with one empty entry per name and returns the file's path.
     */
    private fun apk(name: String, vararg entries: String) = tmp.newFile(name).apply {
        ZipOutputStream(outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)) } }
    }.path

    @Test
    fun findsAndListsAbisInTheApkAndItsSplits() {
        context.applicationInfo.sourceDir = apk("base.apk", "lib/x86/libflutter.so")
        val split = apk("split.apk", "lib/arm64-v8a/libflutter.so", "lib/arm64-v8a/libapp.so")
        context.applicationInfo.splitSourceDirs = arrayOf(split)
        val loader = NativeLibraryLoader()
        // mips matches nothing, so the next ABI is tried and found in the split rather than the
        // base APK. The returned zip file is closed by use.
        val entry = ApkLibraryFinder.findLibraryEntry(context, arrayOf("mips", "arm64-v8a"), "libflutter.so", loader)
        entry.zipFile.use { assertEquals(listOf(split, "lib/arm64-v8a/libflutter.so"), listOf(it.name, entry.zipEntry.name)) }
        assertNull(ApkLibraryFinder.findLibraryEntry(context, arrayOf("mips"), "libflutter.so", loader))
        // ABIs are gathered from the base APK and from every split.
        assertEquals(setOf("x86", "arm64-v8a"), ApkLibraryFinder.listAbis(context, "libflutter.so").toSet())
    }

    @Test
    fun loaderLogsToItsSinkOnlyWhenSet() {
        val loader = NativeLibraryLoader()
        // Without a sink the message is dropped without error. With a sink, the format arguments
        // are applied before the text is passed on.
        loader.log("quiet %d", 1)
        val logged = ArrayList<String>()
        loader.logSink = object : Logger { override fun log(message: String) { logged.add(message) } }
        loader.log("found %s", "it")
        assertEquals(listOf("found it"), logged)
        assertEquals(File(context.getDir("lib", 0), "libflutter.so"), loader.getLibraryFile(context))
    }
}
