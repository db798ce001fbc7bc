/*
 * Gives typed access to the hk_view_textview_subtitle layout, whose root is itself a
 * MaterialTextView with no child views bound. Both inflate overloads end in bind, which wraps the
 * root view.
 */
package co.belrabex.hyperkyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textview.MaterialTextView;

public final class HkViewTextviewSubtitleBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;

    private HkViewTextviewSubtitleBinding(@NonNull MaterialTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HkViewTextviewSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HkViewTextviewSubtitleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is added by hand below, so a
        // true attachToParent needs a non-null parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.hk_view_textview_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HkViewTextviewSubtitleBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A layout root that is not a MaterialTextView fails this cast with ClassCastException.
        return new HkViewTextviewSubtitleBinding((MaterialTextView) rootView);
    }
}
