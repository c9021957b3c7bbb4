/*
 * Binds the layout_store_close layout, whose LinearLayout root also serves as layoutHideMenu. One
 * TextView child, tvMenuHided, is required. The inflate overloads inflate the layout and hand it
 * to bind. bind returns the binding or throws if that child is absent.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutStoreCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutHideMenu;

  @NonNull
  public final TextView tvMenuHided;

  /**
   * layoutHideMenu and rootView hold the same view; bind is the only caller.
   */
  private LayoutStoreCloseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutHideMenu, @NonNull TextView tvMenuHided) {
    this.rootView = rootView;
    this.layoutHideMenu = layoutHideMenu;
    this.tvMenuHided = tvMenuHided;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoreCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the attach below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_store_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStoreCloseBinding bind(@NonNull View rootView) {
    // The root view itself is the hide-menu layout.
    LinearLayout layoutHideMenu = (LinearLayout) rootView;

    // The earlier cast means a root that is not a LinearLayout throws ClassCastException before
    // tvMenuHided is searched.
    int id;
    missingId: {
      id = R.id.tvMenuHided;
      TextView tvMenuHided = rootView.findViewById(id);
      if (tvMenuHided == null) {
        break missingId;
      }

      // rootView fills both the root and layoutHideMenu slots.
      return new LayoutStoreCloseBinding((LinearLayout) rootView, layoutHideMenu, tvMenuHided);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
