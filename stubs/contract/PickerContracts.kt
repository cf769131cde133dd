// Stand-in for androidx.activity's photo picker contracts (renamed): the default contract and pick modes.
package contract

class PickerContracts {
    interface PickContract

    object DefaultContract : PickContract

    class Options {
        enum class PickMode { DEFAULT }
    }
}
