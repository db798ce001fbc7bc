/*
 * Inflates the hk_view_chip layout, whose root must be a Chip, and keeps that Chip as the
 * binding's only view. Both inflate overloads end in bind, which null-checks the root and casts
 * it. getRoot and getRootView return the same object.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;

import com.google.android.material.chip.Chip;

public final class HkViewChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public static HkViewChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the Chip gets no layout params from a container and is not
    // attached; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public Chip getRootView() {
    return rootView;
  }

  private HkViewChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static HkViewChipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HkViewChipBinding((Chip) rootView);
  }
}
