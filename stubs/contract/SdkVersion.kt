// Stand-in for androidx.activity's SDK extension check (renamed).
package contract

import android.os.Build
import android.os.ext.SdkExtensions

object SdkVersion {
    /** The R extension level, 0 before Android 11. */
    fun extensionLevel(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) else 0
}
