/*
 * Unchecked base exception that keeps the Fragment the error concerns.
 */
package fragment.error

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String?) : RuntimeException(message)
