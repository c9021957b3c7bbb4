/*
 * Holds typed references to the five child views of the layout_order_line_item layout (one
 * RecyclerView and four TextViews) under a NestedScrollView root. Callers get an instance from
 * either inflate overload, which inflates the layout and hands its root to bind. They can also
 * call bind directly on a view they already have. bind looks up every child by id and either
 * returns a complete binding or throws, so each public field is non-null once an instance exists.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutOrderLineItemBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerModifiers;

  @NonNull
  public final TextView tvLineInstructions;

  @NonNull
  public final TextView tvLineSubtotal;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQty;

  /**
   * Private so the only way in is bind, which has already checked that every view was found.
   */
  private LayoutOrderLineItemBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerModifiers, @NonNull TextView tvLineInstructions,
      @NonNull TextView tvLineSubtotal, @NonNull TextView tvName, @NonNull TextView tvQty) {
    this.rootView = rootView;
    this.recyclerModifiers = recyclerModifiers;
    this.tvLineInstructions = tvLineInstructions;
    this.tvLineSubtotal = tvLineSubtotal;
    this.tvName = tvName;
    this.tvQty = tvQty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attaching is always done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderLineItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in the listed order and stop at the first miss. For example, if tvLineSubtotal
    // is absent, tvName and tvQty are never searched, and the error names tvLineSubtotal.
    missingId: {
      id = R.id.recyclerModifiers;
      RecyclerView recyclerModifiers = rootView.findViewById(id);
      if (recyclerModifiers == null) {
        break missingId;
      }

      id = R.id.tvLineInstructions;
      TextView tvLineInstructions = rootView.findViewById(id);
      if (tvLineInstructions == null) {
        break missingId;
      }

      id = R.id.tvLineSubtotal;
      TextView tvLineSubtotal = rootView.findViewById(id);
      if (tvLineSubtotal == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = rootView.findViewById(id);
      if (tvQty == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // given root is not a NestedScrollView.
      return new LayoutOrderLineItemBinding((NestedScrollView) rootView, recyclerModifiers,
          tvLineInstructions, tvLineSubtotal, tvName, tvQty);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
