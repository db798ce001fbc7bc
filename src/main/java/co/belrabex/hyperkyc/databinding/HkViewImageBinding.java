/*
 * Wraps the hk_view_image layout, whose root is an ImageView exposed publicly as hkFormImageView.
 * bind rejects a null view with NullPointerException, then casts the same view for the field and
 * for the root, so both references point to one ImageView.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

public final class HkViewImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView hkFormImageView;

  @NonNull
  public static HkViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for LayoutParams, and the explicit addView below attaches the view.
    // A null parent is therefore allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.hk_view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ImageView getRootView() {
    return rootView;
  }

  private HkViewImageBinding(@NonNull ImageView rootView, @NonNull ImageView hkFormImageView) {
    this.rootView = rootView;
    this.hkFormImageView = hkFormImageView;
  }

  @NonNull
  public static HkViewImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView fails this cast with ClassCastException.
    ImageView hkFormImageView = (ImageView) rootView;

    return new HkViewImageBinding((ImageView) rootView, hkFormImageView);
  }
}
