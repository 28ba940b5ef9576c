package com.nd.up91.industry.view.note;

import com.nd.up91.industry.view.base.BaseDialogFragment;

/**
 * Base of the note pop-ups: a dialog fragment whose layout comes from createView, with its views
 * injected and wired in bindView, closed by a touch outside it.
 */
public abstract class BaseNoteDialogFragment extends BaseDialogFragment {
}
