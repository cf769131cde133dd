/*
 * Holds mutable picker settings: the contract to use, a maximum item count and a pick mode.
 */
package picker

import android.os.Build
import android.provider.MediaStore
import contract.PickerContracts
import contract.SdkVersion

class PickerConfig {
    var contract: PickerContracts.PickContract = PickerContracts.DefaultContract
    /**
     * Uses the platform's pick-images limit on Android 13+, or on Android 11+ when
     * SdkVersion.extensionLevel() is at least 2; otherwise there is no practical cap.
     */
    var maxLimit: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkVersion.extensionLevel() >= 2
    ) {
        MediaStore.getPickImagesMaxLimit()
    } else {
        Integer.MAX_VALUE
    }
    var mode: PickerContracts.Options.PickMode = PickerContracts.Options.PickMode.DEFAULT
}
