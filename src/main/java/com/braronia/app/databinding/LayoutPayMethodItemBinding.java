/*
 * Binds the layout_pay_method_item layout: a FrameLayout root with an ImageView, a LinearLayout
 * and a TextView child. The inflate overloads inflate that layout and delegate to bind. bind can
 * also wrap an already inflated view. bind succeeds only when every child id resolves, so callers
 * never see a partly filled binding.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutPayMethodItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconChecked;

  @NonNull
  public final LinearLayout layoutPayMethod;

  @NonNull
  public final TextView tvName;

  /**
   * Private so instances come only from bind, after each view has been found.
   */
  private LayoutPayMethodItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iconChecked, @NonNull LinearLayout layoutPayMethod,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.iconChecked = iconChecked;
    this.layoutPayMethod = layoutPayMethod;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // without adding it. Adding is done only when attachToParent is true, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.layout_pay_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayMethodItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Checks iconChecked, then layoutPayMethod, then tvName. If layoutPayMethod is missing, for
    // example, tvName is not searched and the message names layoutPayMethod.
    missingId: {
      id = R.id.iconChecked;
      ImageView iconChecked = rootView.findViewById(id);
      if (iconChecked == null) {
        break missingId;
      }

      id = R.id.layoutPayMethod;
      LinearLayout layoutPayMethod = rootView.findViewById(id);
      if (layoutPayMethod == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw ClassCastException.
      return new LayoutPayMethodItemBinding((FrameLayout) rootView, iconChecked, layoutPayMethod,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
