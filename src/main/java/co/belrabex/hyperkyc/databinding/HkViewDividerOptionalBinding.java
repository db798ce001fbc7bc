/*
 * Binds the hk_view_divider_optional layout: a FrameLayout root that holds a TextView with id
 * tvLabel. bind looks up the label under the root and fails fast if it is absent, so every binding
 * it returns has both views non-null. hkDividerLayout and the private root are the same
 * FrameLayout object.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

public final class HkViewDividerOptionalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout hkDividerLayout;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public static HkViewDividerOptionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewDividerOptionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_divider_optional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private HkViewDividerOptionalBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout hkDividerLayout, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.hkDividerLayout = hkDividerLayout;
    this.tvLabel = tvLabel;
  }

  @NonNull
  public static HkViewDividerOptionalBinding bind(@NonNull View rootView) {
    // The root itself is exposed as hkDividerLayout, with no separate child lookup for it.
    FrameLayout hkDividerLayout = (FrameLayout) rootView;

    int id = R.id.tvLabel;
    // findChildViewById searches beneath rootView, so a tvLabel id placed on the root itself would
    // not be found here.
    TextView tvLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvLabel == null) {
      // getResourceName turns the numeric id into a readable package:id/tvLabel name for the
      // exception message, so the failure names the missing view instead of a raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new HkViewDividerOptionalBinding((FrameLayout) rootView, hkDividerLayout, tvLabel);
  }
}
