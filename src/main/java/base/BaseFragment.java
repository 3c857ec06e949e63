/*
 * Base fragment whose y() reports attachment through isAdded, and whose G() removes it in a
 * committed transaction on the parent fragment manager.
 */
package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments a screen shows over its content and closes again.
 */
public class BaseFragment extends Fragment {
    /** Whether the fragment is shown. */
    public boolean y() {
        return isAdded();
    }

    /** Closes the fragment. */
    public void G() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
