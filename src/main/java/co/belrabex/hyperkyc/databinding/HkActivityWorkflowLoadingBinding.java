package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import co.belrabex.hyperkyc.R;

/**
 * Binding for the loading screen of the SDK's start activities: a loader, and a retry title with
 * retry and cancel buttons shown when loading fails. The root is workflowLoadingContent.
 */
public final class HkActivityWorkflowLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final LottieAnimationView lavWorkflowLoader;

  @NonNull
  public final TextView tvRetryTitle;

  @NonNull
  public final LinearLayout workflowLoadingContent;

  private HkActivityWorkflowLoadingBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnRetry, @NonNull LottieAnimationView lavWorkflowLoader,
      @NonNull TextView tvRetryTitle, @NonNull LinearLayout workflowLoadingContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRetry = btnRetry;
    this.lavWorkflowLoader = lavWorkflowLoader;
    this.tvRetryTitle = tvRetryTitle;
    this.workflowLoadingContent = workflowLoadingContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HkActivityWorkflowLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HkActivityWorkflowLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hk_activity_workflow_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HkActivityWorkflowLoadingBinding bind(@NonNull View rootView) {
    return new HkActivityWorkflowLoadingBinding((LinearLayout) rootView,
        (MaterialButton) rootView.findViewById(R.id.btnCancel),
        (MaterialButton) rootView.findViewById(R.id.btnRetry),
        (LottieAnimationView) rootView.findViewById(R.id.lavWorkflowLoader),
        (TextView) rootView.findViewById(R.id.tvRetryTitle),
        (LinearLayout) rootView);
  }
}
