/*
 * Base fragment that inflates the layout a subclass names, without attaching it to the container,
 * and hands out the application context.
 */
package app.colorfilter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseEditFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract int getLayoutResId();

    /**
     * Returns the application context, not the one requireContext() returns.
     */
    protected final Context getAppContext() {
        // Throws IllegalStateException through requireContext() when the fragment is not attached
        // to a context.
        return requireContext().getApplicationContext();
    }
}
