/*
 * Binds the hk_view_til_dropdown layout: a TextInputLayout root and the AutoCompleteTextView
 * actvDropdown inside it. Bind looks up that child and requires it before building the binding.
 * Both inflate overloads route through bind.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textfield.TextInputLayout;

public final class HkViewTilDropdownBinding implements ViewBinding {
    @NonNull
    private final TextInputLayout rootView;

    @NonNull
    public final AutoCompleteTextView actvDropdown;

    private HkViewTilDropdownBinding(@NonNull TextInputLayout rootView,
                                     @NonNull AutoCompleteTextView actvDropdown) {
        this.rootView = rootView;
        this.actvDropdown = actvDropdown;
    }

    @Override
    @NonNull
    public TextInputLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HkViewTilDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HkViewTilDropdownBinding inflate(@NonNull LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the explicit addView below rather than the inflater, so a null
        // parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.hk_view_til_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HkViewTilDropdownBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.actvDropdown;
            // findChildViewById searches the root's children for the id and returns null when none
            // matches, which sends control to the error path.
            AutoCompleteTextView actvDropdown = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
            if (actvDropdown == null) {
                break missingId;
            }
            // The root is cast to TextInputLayout, so a layout whose root is some other type fails
            // here with ClassCastException.
            return new HkViewTilDropdownBinding((TextInputLayout) rootView, actvDropdown);
        }
        // Reached only when actvDropdown is missing; the resource name makes the thrown message
        // identify the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
