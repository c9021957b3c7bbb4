/*
 * Binds the layout_order_type_item layout, whose FrameLayout root holds an ImageView, a
 * LinearLayout and a TextView. Either inflate overload inflates the layout and passes its root to
 * bind. bind resolves the three children by id and returns a binding only if all are present;
 * otherwise it throws naming the first one missing.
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

public final class LayoutOrderTypeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconChecked;

  @NonNull
  public final LinearLayout layoutOrderType;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, after confirming each view exists, so the fields are never null.
   */
  private LayoutOrderTypeItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iconChecked, @NonNull LinearLayout layoutOrderType,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.iconChecked = iconChecked;
    this.layoutOrderType = layoutOrderType;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and the optional
    // attach happens next, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_order_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderTypeItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Search order is iconChecked, layoutOrderType, then tvName; the first null result breaks out
    // with id still set to that view's id.
    missingId: {
      id = R.id.iconChecked;
      ImageView iconChecked = rootView.findViewById(id);
      if (iconChecked == null) {
        break missingId;
      }

      id = R.id.layoutOrderType;
      LinearLayout layoutOrderType = rootView.findViewById(id);
      if (layoutOrderType == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though all
      // three children were found.
      return new LayoutOrderTypeItemBinding((FrameLayout) rootView, iconChecked, layoutOrderType,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
