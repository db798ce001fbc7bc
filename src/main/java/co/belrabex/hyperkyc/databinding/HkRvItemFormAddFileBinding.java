/*
 * Gives typed access to the add-file card layout (hk_rv_item_form_add_file): a MaterialCardView
 * root with one required child image. The inflate overloads load the layout and hand it to bind.
 * bind finds the image and builds the holder.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import co.belrabex.hyperkyc.R;

import com.google.android.material.card.MaterialCardView;

public final class HkRvItemFormAddFileBinding
        implements
        ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    
    @NonNull
    public final AppCompatImageView ivAdd;
    
    /**
     * Calls the full overload with no parent and no attach, so no container layout params apply.
     */
    @NonNull
    public static HkRvItemFormAddFileBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * Inflates without attaching and attaches by hand when asked; a null parent with
     * attachToParent true throws at addView.
     */
    @NonNull
    public static HkRvItemFormAddFileBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(R.layout.hk_rv_item_form_add_file,
                parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    @NonNull
    public MaterialCardView getRootView() {
        return rootView;
    }
    
    private HkRvItemFormAddFileBinding(@NonNull MaterialCardView rootView,
            @NonNull AppCompatImageView ivAdd) {
        this.rootView = rootView;
        this.ivAdd = ivAdd;
    }
    
    /**
     * Fails with a NullPointerException naming the full resource id if ivAdd is not found under
     * view. The root cast throws ClassCastException unless view is a MaterialCardView.
     */
    @NonNull
    public static HkRvItemFormAddFileBinding bind(@NonNull View view) {
        String missingId;
        int id;
        
        id = R.id.ivAdd;
        AppCompatImageView ivAdd = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (ivAdd == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        return new HkRvItemFormAddFileBinding(
                (MaterialCardView) view,
                ivAdd
        );
    }
}
