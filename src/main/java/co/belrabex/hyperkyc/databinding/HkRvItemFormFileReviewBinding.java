/*
 * Binds the file review row layout (hk_rv_item_form_file_review) to its zoomable image, progress
 * bar and nested document list. The inflate overloads load the layout and call bind, which finds
 * each child under the root before building the holder. The nested RecyclerView is only looked up
 * here; nothing in this class sets its adapter or layout manager. The references are final and
 * non-null once bind returns.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.belrabex.hyperkyc.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class HkRvItemFormFileReviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final SubsamplingScaleImageView ivImage;
    
    @NonNull
    public final ProgressBar progressBar;
    
    @NonNull
    public final RecyclerView rvDocuments;
    
    /**
     * No parent and no attach: the row is neither given container layout params nor added
     * anywhere.
     */
    @NonNull
    public static HkRvItemFormFileReviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Returns the ConstraintLayout root as a plain View, as ViewBinding requires.
     */
    @NonNull
    public View getRoot() {
        return getRootView();
    }
    
    /**
     * The parent is passed to the inflater only for layout params; attaching is done separately so
     * it happens only when attachToParent is true. In that case parent must be non-null.
     */
    @NonNull
    public static HkRvItemFormFileReviewBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view;
        view = inflater.inflate(R.layout.hk_rv_item_form_file_review,
                parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }
    
    private HkRvItemFormFileReviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull SubsamplingScaleImageView ivImage,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvDocuments) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.progressBar = progressBar;
        this.rvDocuments = rvDocuments;
    }
    
    /**
     * Children are checked in the order ivImage, progressBar, rvDocuments, and only the first one
     * missing is reported. For example, if progressBar and rvDocuments are both absent, the
     * message names progressBar. A found view of the wrong class, or a root that is not a
     * ConstraintLayout, fails the cast with ClassCastException.
     */
    @NonNull
    public static HkRvItemFormFileReviewBinding bind(@NonNull View view) {
        String missingId;
        int id;
        
        id = R.id.ivImage;
        SubsamplingScaleImageView ivImage = (SubsamplingScaleImageView) ViewBindings.findChildViewById(view,
                id);
        if (ivImage == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        id = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        id = R.id.rvDocuments;
        RecyclerView rvDocuments = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (rvDocuments == null) {
            missingId = view.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId)
            );
        }
        
        return new HkRvItemFormFileReviewBinding(
                (ConstraintLayout) view,
                ivImage,
                progressBar,
                rvDocuments
        );
    }
}
