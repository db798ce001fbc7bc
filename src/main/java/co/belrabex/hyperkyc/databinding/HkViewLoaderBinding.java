/*
 * Binds the hk_view_loader layout, whose root is a ProgressBar. The ProgressBar is held both as
 * the private root and as the public hkFormLoader field, so showing, hiding or styling
 * hkFormLoader acts on the whole inflated view. Both inflate overloads funnel into bind, which
 * null-checks the view before casting it.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

public final class HkViewLoaderBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar hkFormLoader;

  @NonNull
  public static HkViewLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ProgressBar getRootView() {
    return rootView;
  }

  private HkViewLoaderBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar hkFormLoader) {
    this.rootView = rootView;
    this.hkFormLoader = hkFormLoader;
  }

  @NonNull
  public static HkViewLoaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view handed in is not a ProgressBar.
    ProgressBar hkFormLoader = (ProgressBar) rootView;

    return new HkViewLoaderBinding((ProgressBar) rootView, hkFormLoader);
  }
}
