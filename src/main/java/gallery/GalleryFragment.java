package gallery;

import androidx.fragment.app.Fragment;

/**
 * The page GalleryActivity hosts in its container.
 */
public class GalleryFragment extends Fragment {
}
