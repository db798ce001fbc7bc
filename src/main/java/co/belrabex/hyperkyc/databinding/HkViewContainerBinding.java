/*
 * Wraps the hk_view_container layout, whose root is a ClickableLinearLayout; the binding keeps no
 * child views. inflate builds the view tree and passes the root to bind, which checks for null and
 * casts it. The cast throws ClassCastException if the layout root is any other type.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.custom.ClickableLinearLayout;

public final class HkViewContainerBinding implements ViewBinding {
  @NonNull
  private final ClickableLinearLayout rootView;

  @NonNull
  public static HkViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams fit the root, while attaching is left to
    // addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hk_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ClickableLinearLayout getRootView() {
    return rootView;
  }

  private HkViewContainerBinding(@NonNull ClickableLinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static HkViewContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HkViewContainerBinding((ClickableLinearLayout) rootView);
  }
}
