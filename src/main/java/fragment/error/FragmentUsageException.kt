/*
 * Another concrete FragmentException variant that takes a required non-null message.
 */
package fragment.error

import androidx.fragment.app.Fragment

class FragmentUsageException(fragment: Fragment, message: String) : FragmentException(fragment, message)
