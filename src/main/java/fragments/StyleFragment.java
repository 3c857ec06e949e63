package fragments;

import base.BaseFragment;

/**
 * A page StyleTemplateActivity can show over its style list; back closes it first.
 */
public class StyleFragment extends BaseFragment {
}
