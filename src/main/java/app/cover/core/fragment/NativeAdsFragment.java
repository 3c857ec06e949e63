/*
 * Builds its view from the resource id passed under the key layout, falling back to
 * ads_fragment_home2 when that key is absent. Arguments must be set before the view is created, or
 * requireArguments throws.
 */
package app.cover.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cover.maker.filter.selfie.R;

/**
 * Stand-in for the slider's native-ad page: ad services are not part of this build, so the
 * page shows its layout ("layout") with no ad in it.
 */
public class NativeAdsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt("layout", R.layout.ads_fragment_home2), container, false);
    }
}
