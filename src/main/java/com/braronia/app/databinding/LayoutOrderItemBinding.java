/*
 * Gives typed access to layout_order_item, a LinearLayout root holding an ImageView and six
 * TextViews. The inflate overloads create the tree and both feed bind, which also accepts a root
 * inflated elsewhere. bind looks up each of the seven children by id and builds the holder only
 * when none is missing. Failures surface at bind time as a NullPointerException naming the first
 * absent id, so code reading these fields can rely on them being set.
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

public final class LayoutOrderItemBinding implements ViewBinding {
  /**
   * Reached through getRoot, which returns the concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final TextView lblOrderId;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotal;

  private LayoutOrderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull TextView lblOrderId, @NonNull TextView tvInstructions, @NonNull TextView tvOrderId,
      @NonNull TextView tvStatus, @NonNull TextView tvTime, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.lblOrderId = lblOrderId;
    this.tvInstructions = tvInstructions;
    this.tvOrderId = tvOrderId;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used for layout params only. Attaching is separate and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The seven checks run in field order, btnMore through tvTotal. If lblOrderId and tvStatus are
    // both missing, the break at lblOrderId means only it is reported.
    missingId: {
      id = R.id.btnMore;
      ImageView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.lblOrderId;
      TextView lblOrderId = rootView.findViewById(id);
      if (lblOrderId == null) {
        break missingId;
      }

      id = R.id.tvInstructions;
      TextView tvInstructions = rootView.findViewById(id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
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

      // Throws ClassCastException if the root is not a LinearLayout, raised only after all seven
      // lookups succeed.
      return new LayoutOrderItemBinding((LinearLayout) rootView, btnMore, lblOrderId,
          tvInstructions, tvOrderId, tvStatus, tvTime, tvTotal);
    }
    // Only the id of the first failed lookup reaches the message; any further missing views stay
    // unreported until that one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
