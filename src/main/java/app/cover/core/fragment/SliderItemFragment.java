/*
 * Builds one slider page from two string arguments. path is turned into an address by
 * AppUtils.formatLink and loaded with Glide, and link is kept for the tap.
 */
package app.cover.core.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldavex.maker.ui.home.HomeActivity;

import cover.maker.filter.selfie.R;
import helper.AppUtils;

/**
 * One template of the home slider: its thumbnail ("path"); a tap opens the editor on it ("link").
 */
public class SliderItemFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = (ImageView) inflater.inflate(R.layout.fragment_slider_item, container, false);
        String link = requireArguments().getString("link");
        Glide.with(view).load(AppUtils.formatLink(requireArguments().getString("path"))).into(view);
        // The last path segment of link becomes openEditor's first argument, so a link ending in
        // /t/cover.png gives cover.png. The cast requires the host to be HomeActivity.
        view.setOnClickListener(v -> ((HomeActivity) requireActivity()).openEditor(Uri.parse(link).getLastPathSegment(), link));
        return view;
    }
}
