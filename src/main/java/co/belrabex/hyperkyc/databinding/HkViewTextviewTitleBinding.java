/*
 * Binds the hk_view_textview_title layout, a lone MaterialTextView that serves as both the root
 * and the only view; inflate always finishes by calling bind on the inflated root.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textview.MaterialTextView;

public final class HkViewTextviewTitleBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;

    private HkViewTextviewTitleBinding(@NonNull MaterialTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HkViewTextviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HkViewTextviewTitleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the explicit addView below does it
        // instead, and fails with NullPointerException if parent is null while attachToParent is
        // true.
        View root = inflater.inflate(R.layout.hk_view_textview_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HkViewTextviewTitleBinding bind(@NonNull View rootView) {
        // The explicit null check gives a NullPointerException naming rootView instead of building
        // a binding around a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new HkViewTextviewTitleBinding((MaterialTextView) rootView);
    }
}
