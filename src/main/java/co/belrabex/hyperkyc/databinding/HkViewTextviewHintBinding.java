/*
 * Binds the hk_view_textview_hint layout: a LinearLayout root with one MaterialTextView child,
 * tvHintLabel. bind resolves the child by id before casting the root, and throws
 * NullPointerException with the child's resource name when it is missing. Otherwise every binding
 * it returns holds both views non-null.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

import com.google.android.material.textview.MaterialTextView;

public final class HkViewTextviewHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView tvHintLabel;

  @NonNull
  public static HkViewTextviewHintBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no LayoutParams to build, so the root's layout_
    // attributes are dropped; the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewTextviewHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_textview_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private HkViewTextviewHintBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView tvHintLabel) {
    this.rootView = rootView;
    this.tvHintLabel = tvHintLabel;
  }

  @NonNull
  public static HkViewTextviewHintBinding bind(@NonNull View rootView) {
    int id = R.id.tvHintLabel;
    // The cast requires the found view to be a MaterialTextView; any other type with this id
    // throws ClassCastException.
    MaterialTextView tvHintLabel = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
    if (tvHintLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new HkViewTextviewHintBinding((LinearLayout) rootView, tvHintLabel);
  }
}
