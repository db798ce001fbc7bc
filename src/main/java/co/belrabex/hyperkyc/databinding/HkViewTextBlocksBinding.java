/*
 * Holds the hk_view_text_blocks layout, whose root is a BlocksView and the only view kept. inflate
 * creates the tree, adds it to parent if asked, and passes it to bind. bind throws
 * NullPointerException on a null view and ClassCastException if the root is not a BlocksView.
 */
package co.belrabex.hyperkyc.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.custom.blocks.BlocksView;

public final class HkViewTextBlocksBinding implements ViewBinding {
  @NonNull
  private final BlocksView rootView;

  @NonNull
  public static HkViewTextBlocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static HkViewTextBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the root is added only once, by addView below, and only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.hk_view_text_blocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public BlocksView getRootView() {
    return rootView;
  }

  private HkViewTextBlocksBinding(@NonNull BlocksView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static HkViewTextBlocksBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HkViewTextBlocksBinding((BlocksView) rootView);
  }
}
