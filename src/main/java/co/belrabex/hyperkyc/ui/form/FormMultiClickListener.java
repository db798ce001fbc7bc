/*
 * Dispatches a view click to one of five FormFragment component handlers, each receiving target
 * and argument cast to the types that kind requires. The pair is set once at construction, so the
 * caller must supply objects matching the kind or the click throws ClassCastException.
 */
package co.belrabex.hyperkyc.ui.form;

import android.view.View;

import co.belrabex.hyperkyc.data.models.WorkflowModule;
import co.belrabex.hyperkyc.ui.form.models.PickedFile;

import kotlin.jvm.functions.Function1;

public final class FormMultiClickListener implements View.OnClickListener {
    // Selects which component's click handler this listener forwards to.
    public final int kind;
    public final Object target;
    public final Object argument;

    public FormMultiClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final void onClick(View view) {
        // Kind 0 is a chip, 1 a dynamic list with argument passed uncast, 2 a bind through a
        // Function1, 3 the remove click of a picked file, and any other value, such as 4, a radio
        // click.
        switch (this.kind) {
            case 0:
                FormFragment.ChipButton.onChipClicked((FormFragment.ChipButton) this.target, (WorkflowModule.Properties.Section.Component.Handler) this.argument, view);
                return;
            case 1:
                FormFragment.DynamicList.onItemGeneratorClick((FormFragment.DynamicList) this.target, this.argument, view);
                return;
            case 2:
                FormFragment.DynamicListV2.invokeBindClick((Function1) this.target, this.argument, view);
                return;
            case 3:
                FormFragment.FileUpload.PickedFileVH.onRemoveClick((FormFragment.FileUpload) this.target, (PickedFile) this.argument, view);
                return;
            default:
                FormFragment.Radio.handleClick((FormFragment.Radio) this.target, (WorkflowModule.Properties.Section.Component.Handler) this.argument, view);
                return;
        }
    }
}
