/*
 * Binds the layout_special_item layout, whose RelativeLayout root also serves as avatarContainer.
 * As a result, getRoot() and avatarContainer return the same object. Only tvName is looked up by
 * id. The inflate overloads inflate the layout and delegate to bind.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutSpecialItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final TextView tvName;

  /**
   * rootView and avatarContainer receive the same view from bind.
   */
  private LayoutSpecialItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpecialItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpecialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the attach below runs for attachToParent true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_special_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpecialItemBinding bind(@NonNull View rootView) {
    // The root view itself is the avatar container.
    RelativeLayout avatarContainer = (RelativeLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before tvName is searched.
    int id;
    missingId: {
      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is passed twice on purpose: once as the root and once as avatarContainer.
      return new LayoutSpecialItemBinding((RelativeLayout) rootView, avatarContainer, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
