package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import co.belrabex.hyperkyc.R;

/**
 * Binding for the workflow screen: the container the modules' fragments replace, the loader, and
 * the retry block shown when the workflow cannot be loaded.
 */
public final class HkActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final TextView tvRetryTitle;

  private HkActivityMainBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnRetry,
      @NonNull FrameLayout fragmentContainer, @NonNull LottieAnimationView lavLoader,
      @NonNull LinearLayout llRetry, @NonNull TextView tvRetryTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.fragmentContainer = fragmentContainer;
    this.lavLoader = lavLoader;
    this.llRetry = llRetry;
    this.tvRetryTitle = tvRetryTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkActivityMainBinding bind(@NonNull View rootView) {
    return new HkActivityMainBinding((FrameLayout) rootView,
        (MaterialButton) rootView.findViewById(R.id.btnRetry),
        (FrameLayout) rootView.findViewById(R.id.fragmentContainer),
        (LottieAnimationView) rootView.findViewById(R.id.lavLoader),
        (LinearLayout) rootView.findViewById(R.id.llRetry),
        (TextView) rootView.findViewById(R.id.tvRetryTitle));
  }
}
