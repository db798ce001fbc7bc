/*
 * Wraps the file type picker row layout (hk_rv_item_file_type_picker_bs) in a holder with its icon
 * and title views. Both inflate overloads load that layout and call bind. bind finds the two
 * children under the root and passes them, with the root, to the private constructor. The held
 * references are final, so a holder is fixed to the row it was built from.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textview.MaterialTextView;

public final class HkRvItemFileTypePickerBsBinding
        implements
        ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final AppCompatImageView ivIcon;
    
    @NonNull
    public final MaterialTextView tvTitle;
    
    /**
     * Delegates with a null parent and no attach, so the row gets no layout params from a
     * container.
     */
    @NonNull
    public static HkRvItemFileTypePickerBsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Gives ViewBinding callers the same root that getRootView returns, widened to View.
     */
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * The layout is inflated with attach false and added by hand only when attachToParent is true.
     * That addView needs a non-null parent. Because bind comes last, a row missing a child is
     * already in parent when the exception is thrown.
     */
    @NonNull
    public static HkRvItemFileTypePickerBsBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(
                R.layout.hk_rv_item_file_type_picker_bs, parent,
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
    
    private HkRvItemFileTypePickerBsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivIcon,
            @NonNull MaterialTextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }
    
    /**
     * ivIcon is checked before tvTitle, so when both are absent only ivIcon appears in the
     * NullPointerException message. The casts assume an AppCompatImageView, a MaterialTextView and
     * a ConstraintLayout root; any other type throws ClassCastException.
     */
    @NonNull
    public static HkRvItemFileTypePickerBsBinding bind(@NonNull View view) {
        String missingId;
        int id;
        
        id = R.id.ivIcon;
        AppCompatImageView ivIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (ivIcon == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        id = R.id.tvTitle;
        MaterialTextView tvTitle = (MaterialTextView) ViewBindings.findChildViewById(view, id);
        if (tvTitle == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        return new HkRvItemFileTypePickerBsBinding(
                (ConstraintLayout) view,
                ivIcon,
                tvTitle
        );
    }
}
