/*
 * Binds layout_menu_cart_count, a FrameLayout root with an ImageView and a TextView inside, to
 * typed fields. inflate builds the tree and passes it to bind, which checks the two children and
 * throws a NullPointerException naming the first one missing.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutMenuCartCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root itself rather than by
   * lookup.
   */
  @NonNull
  public final FrameLayout frameCart;

  @NonNull
  public final ImageView iconCart;

  @NonNull
  public final TextView tvCartCount;

  private LayoutMenuCartCountBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameCart, @NonNull ImageView iconCart,
      @NonNull TextView tvCartCount) {
    this.rootView = rootView;
    this.frameCart = frameCart;
    this.iconCart = iconCart;
    this.tvCartCount = tvCartCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuCartCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuCartCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_menu_cart_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuCartCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // No id lookup here: the root is cast directly, which throws ClassCastException before any
      // child check when it is not a FrameLayout.
      FrameLayout frameCart = (FrameLayout) rootView;

      // Only two ids are checked. If iconCart is absent the message names iconCart, even when
      // tvCartCount is also missing.
      id = R.id.iconCart;
      ImageView iconCart = rootView.findViewById(id);
      if (iconCart == null) {
        break missingId;
      }

      id = R.id.tvCartCount;
      TextView tvCartCount = rootView.findViewById(id);
      if (tvCartCount == null) {
        break missingId;
      }

      return new LayoutMenuCartCountBinding((FrameLayout) rootView, frameCart, iconCart,
          tvCartCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
