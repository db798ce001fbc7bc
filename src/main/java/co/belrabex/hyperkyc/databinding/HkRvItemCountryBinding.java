/*
 * Turns the country row layout (hk_rv_item_country) into a holder of typed view references. Both
 * inflate overloads load that layout and pass its root to bind. bind finds the check image, flag
 * image and name text beneath the root and builds the holder. bind can also be called directly on
 * a view inflated elsewhere. Each reference is final and set once in the private constructor, so
 * one holder always describes one inflated row.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textview.MaterialTextView;

public final class HkRvItemCountryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final ImageView ivCheck;
    
    @NonNull
    public final ImageView ivFlag;
    
    @NonNull
    public final MaterialTextView tvName;
    
    /**
     * Same as inflate(inflater, null, false): with no parent the inflater has no container to take
     * layout params from, and the row is not attached anywhere.
     */
    @NonNull
    public static HkRvItemCountryBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Meets the ViewBinding contract by returning the same object as getRootView, typed only as
     * View.
     */
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * The inflater is always called with attach false, so parent only supplies layout params; the
     * view is added here instead when attachToParent is true. A null parent with attachToParent
     * true throws NullPointerException at addView. bind runs after that addView, so a missing
     * child can throw after the row is already in the parent.
     */
    @NonNull
    public static HkRvItemCountryBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(R.layout.hk_rv_item_country, parent,
                false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }
    
    /**
     * Private, so a holder can only come from bind after all three children have been found.
     */
    private HkRvItemCountryBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCheck, @NonNull ImageView ivFlag,
            @NonNull MaterialTextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivFlag = ivFlag;
        this.tvName = tvName;
    }
    
    /**
     * Each id is looked up under view in a fixed order, and the first one absent throws; a layout
     * lacking both ivCheck and tvName reports only ivCheck. The message ends with the full
     * resource name in package:type/entry form. A child with the right id but another widget type,
     * or a root that is not a ConstraintLayout, throws ClassCastException at the cast.
     */
    @NonNull
    public static HkRvItemCountryBinding bind(@NonNull View view) {
        String missingId;
        int id;
        
        id = R.id.ivCheck;
        ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivCheck == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        id = R.id.ivFlag;
        ImageView ivFlag = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivFlag == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        id = R.id.tvName;
        MaterialTextView tvName = (MaterialTextView) ViewBindings.findChildViewById(view, id);
        if (tvName == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        return new HkRvItemCountryBinding(
                (ConstraintLayout) view,
                ivCheck,
                ivFlag,
                tvName
        );
    }
}
