/*
 * Holds the layout for one document in the review list (hk_rv_item_form_file_review_document): a
 * ConstraintLayout root with a single zoomable image. The inflate overloads load the layout and
 * call bind. bind finds the image and builds the holder. The references are final, so a holder
 * stays tied to one inflated view.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.belrabex.hyperkyc.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class HkRvItemFormFileReviewDocumentBinding
        implements
        ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final SubsamplingScaleImageView ivDocImage;
    
    /**
     * Uses a null parent and no attach, so the document view has no container layout params.
     */
    @NonNull
    public static HkRvItemFormFileReviewDocumentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * Inflation never attaches by itself; the view is added to parent only when attachToParent is
     * true, which needs parent to be non-null.
     */
    @NonNull
    public static HkRvItemFormFileReviewDocumentBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(
                R.layout.hk_rv_item_form_file_review_document, parent,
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
    
    private HkRvItemFormFileReviewDocumentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SubsamplingScaleImageView ivDocImage) {
        this.rootView = rootView;
        this.ivDocImage = ivDocImage;
    }
    
    /**
     * A missing ivDocImage throws NullPointerException with the full resource name appended. A
     * view of another class under that id, or a root other than a ConstraintLayout, throws
     * ClassCastException.
     */
    @NonNull
    public static HkRvItemFormFileReviewDocumentBinding bind(
            @NonNull View view) {
        String missingId;
        int id;
        
        id = R.id.ivDocImage;
        SubsamplingScaleImageView ivDocImage = (SubsamplingScaleImageView) ViewBindings.findChildViewById(view,
                id);
        if (ivDocImage == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        return new HkRvItemFormFileReviewDocumentBinding(
                (ConstraintLayout) view,
                ivDocImage
        );
    }
}
