/*
 * Routes a view click to one of three static handlers, chosen by actionId when the click happens,
 * passing two stored objects plus the clicked view. The objects are held as Object and cast only
 * inside onClick, so the id given to the constructor must match the types given. Id 0 expects a
 * video statement binding and fragment. Id 1 expects a document picker fragment and a KycDocument.
 * Any other id expects a web view fragment and its binding.
 */
package co.belrabex.hyperkyc.ui;

import android.view.View;

import co.belrabex.hyperkyc.data.models.KycDocument;
import co.belrabex.hyperkyc.databinding.HkFragmentVideoStatementV2Binding;
import co.belrabex.hyperkyc.databinding.HkFragmentWebviewBinding;

public final class ActionClickListener implements View.OnClickListener {
    // Selects the argument types and the click handler.
    public final int actionId;
    public final Object target;
    public final Object argument;

    public ActionClickListener(int id, Object targetObject, Object argument) {
        this.actionId = id;
        this.target = targetObject;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // A mismatched pairing of id and objects surfaces here as a ClassCastException, not at
        // construction.
        switch (this.actionId) {
            case 0:
                HkFragmentVideoStatementV2Binding v2Binding = (HkFragmentVideoStatementV2Binding) this.target;
                VideoStatementV2Fragment fragment = (VideoStatementV2Fragment) this.argument;
                VideoStatementV2Fragment$startTimer$2$onTick$1.onActionClick(v2Binding, fragment, v);
                break;
            case 1:
                DocumentPickerFragment fragment2 = (DocumentPickerFragment) this.target;
                KycDocument page = (KycDocument) this.argument;
                DocumentPickerFragment.DocumentVH.onDocumentClick(fragment2, page, v);
                break;
            default:
                WebViewFragment fragment3 = (WebViewFragment) this.target;
                HkFragmentWebviewBinding binding = (HkFragmentWebviewBinding) this.argument;
                WebViewFragment.onBindingActionClick(fragment3, binding, v);
                break;
        }
    }
}
