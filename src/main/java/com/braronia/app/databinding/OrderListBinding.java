/*
 * Binds the order_list layout: a RelativeLayout root with a RecyclerView and a TextView child. The
 * inflate overloads inflate the layout and call bind. bind looks up both children by id and
 * throws, naming the first missing one, if either is absent.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class OrderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerOrders;

  @NonNull
  public final TextView tvError;

  /**
   * Only bind constructs this, so recyclerOrders and tvError are always found views.
   */
  private OrderListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerOrders,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.recyclerOrders = recyclerOrders;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view without a parent, leaving it detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true, the view is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // recyclerOrders is checked before tvError. If both are missing, only recyclerOrders is
    // reported, because the search stops at the first null.
    missingId: {
      id = R.id.recyclerOrders;
      RecyclerView recyclerOrders = rootView.findViewById(id);
      if (recyclerOrders == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new OrderListBinding((RelativeLayout) rootView, recyclerOrders, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
