/*
 * Binds the hk_view_text_input_layout layout: a TextInputLayout root containing an
 * IMEAwareTextInputEditText with id textInputEditText. bind finds the edit text beneath the root
 * and, if it is absent, throws a NullPointerException naming the id. A returned binding therefore
 * always has a non-null textInputEditText. The root is cast last, so a wrong root type fails only
 * after the child is found.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.custom.IMEAwareTextInputEditText;

import com.google.android.material.textfield.TextInputLayout;

public final class HkViewTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final IMEAwareTextInputEditText textInputEditText;

  @NonNull
  public static HkViewTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public TextInputLayout getRootView() {
    return rootView;
  }

  private HkViewTextInputLayoutBinding(@NonNull TextInputLayout rootView,
      @NonNull IMEAwareTextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
  }

  @NonNull
  public static HkViewTextInputLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.textInputEditText;
    // findChildViewById searches the root's children and their descendants, so the edit text is
    // found even when it sits inside an inner container of the TextInputLayout.
    IMEAwareTextInputEditText textInputEditText =
        (IMEAwareTextInputEditText) ViewBindings.findChildViewById(rootView, id);
    if (textInputEditText == null) {
      // Produces a readable package:id/textInputEditText name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new HkViewTextInputLayoutBinding((TextInputLayout) rootView, textInputEditText);
  }
}
