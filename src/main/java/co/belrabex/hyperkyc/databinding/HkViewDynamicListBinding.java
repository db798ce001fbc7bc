/*
 * Holds the hk_view_dynamic_list layout, whose root is a DynamicListGridLayout and the only view
 * kept. The one-argument inflate delegates with no parent and no attaching. The three-argument
 * form inflates, adds the root to parent if asked, then hands it to bind for the null check and
 * cast.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.custom.DynamicListGridLayout;

public final class HkViewDynamicListBinding implements ViewBinding {
  @NonNull
  private final DynamicListGridLayout rootView;

  @NonNull
  public static HkViewDynamicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewDynamicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_dynamic_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public DynamicListGridLayout getRootView() {
    // Typed accessor; getRoot returns this same object as a plain View.
    return rootView;
  }

  private HkViewDynamicListBinding(@NonNull DynamicListGridLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static HkViewDynamicListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HkViewDynamicListBinding((DynamicListGridLayout) rootView);
  }
}
