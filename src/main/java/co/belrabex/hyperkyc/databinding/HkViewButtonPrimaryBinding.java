/*
 * Wraps the primary button layout (hk_view_button_primary), whose root is itself a MaterialButton.
 * There are no children to look up, so the holder exposes only that button. inflate loads the
 * layout and bind null-checks and casts it.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.belrabex.hyperkyc.R;

import com.google.android.material.button.MaterialButton;

public final class HkViewButtonPrimaryBinding implements ViewBinding {
    @NonNull
    private final MaterialButton rootView;
    
    /**
     * Uses no parent and no attach, so the button gets no container layout params.
     */
    @NonNull
    public static HkViewButtonPrimaryBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * Adds the button to parent only when attachToParent is true; parent must then be non-null.
     */
    @NonNull
    public static HkViewButtonPrimaryBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(R.layout.hk_view_button_primary,
                parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    @NonNull
    public MaterialButton getRootView() {
        return rootView;
    }
    
    private HkViewButtonPrimaryBinding(@NonNull MaterialButton rootView) {
        this.rootView = rootView;
    }
    
    /**
     * A null view throws NullPointerException with the message "rootView". A view that is not a
     * MaterialButton throws ClassCastException.
     */
    @NonNull
    public static HkViewButtonPrimaryBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        
        return new HkViewButtonPrimaryBinding((MaterialButton) view);
    }
}
