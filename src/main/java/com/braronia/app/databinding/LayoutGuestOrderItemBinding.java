/*
 * Binds the four required child views of layout_guest_order_item, rooted in a LinearLayout, to
 * typed public fields. Both inflate overloads funnel into bind. bind throws a NullPointerException
 * naming the first missing id; otherwise it builds a holder with final fields, and only bind can
 * create one.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutGuestOrderItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the LinearLayout type directly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotal;

  private LayoutGuestOrderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull TextView tvOrderId, @NonNull TextView tvTime, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.tvOrderId = tvOrderId;
    this.tvTime = tvTime;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuestOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuestOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view. addView below attaches it only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_guest_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuestOrderItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // findViewById searches the whole subtree including the root, so these views may sit at any
    // depth. Checks go btnMore, tvOrderId, tvTime, tvTotal, so with tvTime and tvTotal both absent
    // the message names tvTime.
    missingId: {
      id = R.id.btnMore;
      ImageView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new LayoutGuestOrderItemBinding((LinearLayout) rootView, btnMore, tvOrderId, tvTime,
          tvTotal);
    }
    // Reached only through a break, so only the first failed lookup's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
