/*
 * Creates one button per RATIOS entry at runtime and adds them, in array order, to the llRatio
 * layout. Each button opens EditActivity for a result with request code 141 and passes white as
 * the colour.
 */
package app.cover.core.fragment.ratio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldavex.maker.ui.edit.EditActivity;

import base.BaseFragment;
import cover.maker.filter.selfie.R;

/**
 * Picks the ratio of a plain canvas and opens the editor on it: file=color with the colour and
 * the ratio as w and h.
 */
public class RatioFragment extends BaseFragment {
    /**
     * Each pair is width then height. The label shows it as w:h, so {9, 16} reads 9:16 and sends
     * w=9, h=16.
     */
    public static final int[][] RATIOS = {{1, 1}, {4, 5}, {5, 4}, {9, 16}, {16, 9}, {3, 4}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ratio, container, false);
        LinearLayout list = root.findViewById(R.id.llRatio);
        for (int[] ratio : RATIOS) {
            Button button = new Button(getContext());
            button.setText(ratio[0] + ":" + ratio[1]);
            // The lambda captures this iteration's array, so each button sends its own pair.
            button.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), EditActivity.class);
                intent.putExtra("file", "color");
                intent.putExtra("color", Color.WHITE);
                intent.putExtra("w", ratio[0]);
                intent.putExtra("h", ratio[1]);
                startActivityForResult(intent, 141);
            });
            list.addView(button);
        }
        return root;
    }
}
