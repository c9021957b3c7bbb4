/*
 * Binds the layout_special_item_with_image layout, whose RelativeLayout root doubles as
 * avatarContainer. Three children are also required: a ShapeableImageView, a LinearLayout and a
 * TextView. The inflate overloads create the layout and call bind. bind casts the root first, then
 * resolves the children in order, and throws on the first missing one.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.braronia.app.R;

public final class LayoutSpecialItemWithImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final ShapeableImageView itemImg;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final TextView tvName;

  /**
   * avatarContainer and rootView are the same view; only bind constructs this, after all lookups
   * succeed.
   */
  private LayoutSpecialItemWithImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull ShapeableImageView itemImg,
      @NonNull LinearLayout layoutCategory, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.itemImg = itemImg;
    this.layoutCategory = layoutCategory;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpecialItemWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it is unattached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpecialItemWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless; the parent only informs layout params, and attaching
    // happens below only for attachToParent true, with a non-null parent.
    View root = inflater.inflate(R.layout.layout_special_item_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpecialItemWithImageBinding bind(@NonNull View rootView) {
    // The root view itself is the avatar container.
    RelativeLayout avatarContainer = (RelativeLayout) rootView;

    // The root is cast before this block, so a wrong root type throws ClassCastException before
    // any id lookup.
    int id;
    // Lookups go itemImg, layoutCategory, then tvName. If itemImg is missing, neither of the
    // others is searched, and the message names itemImg.
    missingId: {
      id = R.id.itemImg;
      ShapeableImageView itemImg = rootView.findViewById(id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.layoutCategory;
      LinearLayout layoutCategory = rootView.findViewById(id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The same root object fills both the root and avatarContainer slots.
      return new LayoutSpecialItemWithImageBinding((RelativeLayout) rootView, avatarContainer,
          itemImg, layoutCategory, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
