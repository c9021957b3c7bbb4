/*
 * Binds one layout_cart_item row to typed fields: inflate inflates the layout, attaches it by hand
 * if asked, and passes the root to bind. bind looks up nine views by id in a fixed order,
 * btnDelete through tvQty, and builds the binding only when every one is found; otherwise it
 * throws a NullPointerException naming the first missing id. The root is cast to LinearLayout. The
 * fields are final and set once in the private constructor, so a binding always refers to the
 * views of the row it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.braronia.app.R;

/**
 * Holds one cart row: name, price, quantity buttons, instructions and its modifier list.
 */
public final class LayoutCartItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  /**
   * Only found here, not set up: this class gives it no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerModifiers;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvQty;

  private LayoutCartItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull MaterialButton btnMinus, @NonNull MaterialButton btnPlus, @NonNull ImageView itemImg,
      @NonNull TextView name, @NonNull TextView price, @NonNull RecyclerView recyclerModifiers,
      @NonNull TextView tvInstruction, @NonNull TextView tvQty) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.itemImg = itemImg;
    this.name = name;
    this.price = price;
    this.recyclerModifiers = recyclerModifiers;
    this.tvInstruction = tvInstruction;
    this.tvQty = tvQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row's own root reaches bind; with attachToParent true it is then
    // added to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.layout_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. A row with every view but tvInstruction breaks at that
    // lookup with id R.id.tvInstruction, and tvQty is never looked up.
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      // The declared type sets the cast findViewById makes, so another view class under btnMinus
      // throws ClassCastException.
      MaterialButton btnMinus = rootView.findViewById(id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      MaterialButton btnPlus = rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.itemImg;
      ImageView itemImg = rootView.findViewById(id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.recyclerModifiers;
      RecyclerView recyclerModifiers = rootView.findViewById(id);
      if (recyclerModifiers == null) {
        break missingId;
      }

      id = R.id.tvInstruction;
      TextView tvInstruction = rootView.findViewById(id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = rootView.findViewById(id);
      if (tvQty == null) {
        break missingId;
      }

      return new LayoutCartItemBinding((LinearLayout) rootView, btnDelete, btnMinus, btnPlus,
          itemImg, name, price, recyclerModifiers, tvInstruction, tvQty);
    }
    // getResourceName gives package:type/entry, e.g. com.braronia.app:id/tvQty, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
