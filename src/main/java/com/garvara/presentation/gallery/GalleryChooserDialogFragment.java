/*
 * Declares a dialog fragment with no members of its own, so it behaves just like
 * BaseDialogFragment.
 */
package com.garvara.presentation.gallery;

import com.garvara.component.widget.BaseDialogFragment;

public class GalleryChooserDialogFragment extends BaseDialogFragment {


}
