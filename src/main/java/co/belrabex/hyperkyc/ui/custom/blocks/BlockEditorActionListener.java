/*
 * Forwards an editor action to the BlockEditText handler when kind is 0, or to the
 * FormFragment.Text handler otherwise. It returns that handler's boolean, so the TextView learns
 * whether the action was consumed.
 */
package co.belrabex.hyperkyc.ui.custom.blocks;

import android.view.KeyEvent;
import android.widget.TextView;

import co.belrabex.hyperkyc.ui.custom.IMEAwareTextInputEditText;
import co.belrabex.hyperkyc.ui.form.FormFragment;

public final class BlockEditorActionListener implements TextView.OnEditorActionListener {
    // Selects which editor action handler this listener forwards to.
    public final int kind;
    public final IMEAwareTextInputEditText editText;

    public BlockEditorActionListener(IMEAwareTextInputEditText editText, int kind) {
        this.kind = kind;
        this.editText = editText;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                // The stored field must be a BlockEditText here or the cast throws; the Text path
                // takes it uncast.
                return BlockEditText.handleEditorAction((BlockEditText) this.editText, textView, actionId, keyEvent);
            default:
                return FormFragment.Text.handleEditorAction(this.editText, textView, actionId, keyEvent);
        }
    }
}
