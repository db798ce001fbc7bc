/*
 * Binds the hk_view_dynamic_list_v2 layout, whose root is a RecyclerView. bind null-checks and
 * casts the root, then stores that one RecyclerView twice: as the private root and as the public
 * rvList field. Setting an adapter or layout manager on rvList therefore configures the root.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.belrabex.hyperkyc.R;

public final class HkViewDynamicListV2Binding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, taken from the root itself rather than found among its children by
   * id.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public static HkViewDynamicListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewDynamicListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root with parent's
    // LayoutParams, while addView below decides whether to attach it.
    View root = inflater.inflate(R.layout.hk_view_dynamic_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RecyclerView getRootView() {
    return rootView;
  }

  private HkViewDynamicListV2Binding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @NonNull
  public static HkViewDynamicListV2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rvList = (RecyclerView) rootView;

    return new HkViewDynamicListV2Binding((RecyclerView) rootView, rvList);
  }
}
