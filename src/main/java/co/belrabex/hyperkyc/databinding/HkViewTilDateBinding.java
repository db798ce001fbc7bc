/*
 * Binds the hk_view_til_date layout: a TextInputLayout root holding a TextInputEditText with id
 * etDate. Both views are exposed only after bind verifies that the child exists. The inflate
 * overloads create the view tree and hand it to bind, which also serves a view inflated elsewhere.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class HkViewTilDateBinding implements ViewBinding {
    @NonNull
    private final TextInputLayout rootView;

    @NonNull
    public final TextInputEditText etDate;

    private HkViewTilDateBinding(@NonNull TextInputLayout rootView, @NonNull TextInputEditText etDate) {
        this.rootView = rootView;
        this.etDate = etDate;
    }

    @Override
    @NonNull
    public TextInputLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HkViewTilDateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HkViewTilDateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater never attaches here; attaching happens on the next line, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.hk_view_til_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HkViewTilDateBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out to one shared error path; on success it
        // returns before leaving the block.
        missingId: {
            id = R.id.etDate;
            TextInputEditText etDate = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etDate == null) {
                break missingId;
            }
            return new HkViewTilDateBinding((TextInputLayout) rootView, etDate);
        }
        // getResourceName gives the full package:type/entry name of the id, so the message states
        // exactly which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
