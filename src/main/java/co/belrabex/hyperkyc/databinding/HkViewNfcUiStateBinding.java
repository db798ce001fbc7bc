/*
 * Binds the hk_view_nfc_ui_state layout: a LinearLayout root holding an ImageView, a ProgressWheel
 * and a TextView, stored as statusImage, statusProgress and statusText. Inflating always ends in
 * bind, which finds the three children by id in that order. It throws at the first one that is
 * absent, naming it by resource name. Any binding that is returned has all three views present.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hvnfcsdk.views.ProgressWheel;
import co.belrabex.hyperkyc.R;

public final class HkViewNfcUiStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ProgressWheel statusProgress;

  @NonNull
  public final TextView statusText;

  @NonNull
  public static HkViewNfcUiStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewNfcUiStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_view_nfc_ui_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private HkViewNfcUiStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView statusImage,
      @NonNull ProgressWheel statusProgress, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.statusImage = statusImage;
    this.statusProgress = statusProgress;
    this.statusText = statusText;
  }

  @NonNull
  public static HkViewNfcUiStateBinding bind(@NonNull View rootView) {
    // Tracks the id under search, so the exception after the labeled block reports the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.status_image;
      ImageView statusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      // Example: if status_image is found but status_progress is not, the break leaves id at
      // R.id.status_progress and the message names that id.
      id = R.id.status_progress;
      // The cast also requires the view with this id to be a ProgressWheel. Another view type here
      // throws ClassCastException rather than the missing-view error.
      ProgressWheel statusProgress = (ProgressWheel) ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new HkViewNfcUiStateBinding((LinearLayout) rootView, statusImage, statusProgress,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
