/*
 * Wraps the form list row layout (hk_rv_item_form_list), whose root is a ClickableLinearLayout.
 * The layout's children are not exposed, so bind does no child lookups. Both inflate overloads
 * lead to bind, which only null-checks and casts the root.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.custom.ClickableLinearLayout;

public final class HkRvItemFormListBinding implements ViewBinding {
    @NonNull
    private final ClickableLinearLayout rootView;
    
    /**
     * Uses no parent and no attach.
     */
    @NonNull
    public static HkRvItemFormListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * Adds the view to parent only when attachToParent is true; parent must then be non-null.
     */
    @NonNull
    public static HkRvItemFormListBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(R.layout.hk_rv_item_form_list, parent,
                false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    @NonNull
    public ClickableLinearLayout getRootView() {
        return rootView;
    }
    
    private HkRvItemFormListBinding(@NonNull ClickableLinearLayout rootView) {
        this.rootView = rootView;
    }
    
    /**
     * A null view throws NullPointerException with the message "rootView". A root of any other
     * class fails the cast.
     */
    @NonNull
    public static HkRvItemFormListBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        
        return new HkRvItemFormListBinding((ClickableLinearLayout) view);
    }
}
