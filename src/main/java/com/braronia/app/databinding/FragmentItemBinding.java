/*
 * Holds typed references to the fourteen id-bearing views of the fragment_item layout, plus its
 * LinearLayout root, so callers need not look them up themselves. The one-argument inflate calls
 * the three-argument inflate. That method inflates the layout, adds it to the parent if asked, and
 * hands the root to bind. bind is also the entry point when the view tree already exists. It looks
 * up every view in a fixed order and either builds the binding or throws at the first view it
 * cannot find, so a binding only ever exists with every field filled.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.braronia.app.R;

public final class FragmentItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a layout whose root is of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddToCart;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final ShapeableImageView circlularImage;

  @NonNull
  public final EditText edtInstructions;

  @NonNull
  public final LinearLayout layoutInstructions;

  @NonNull
  public final LinearLayout layoutQty;

  @NonNull
  public final TextView lblLineInstructions;

  @NonNull
  public final RecyclerView recyclerModifierGroup;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQty;

  /**
   * Private, so an instance can only come from bind or from the inflate methods that end in it.
   * bind has already checked every argument for null before calling this.
   */
  private FragmentItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAddToCart,
      @NonNull ImageView btnClose, @NonNull MaterialButton btnMinus,
      @NonNull MaterialButton btnPlus, @NonNull ShapeableImageView circlularImage,
      @NonNull EditText edtInstructions, @NonNull LinearLayout layoutInstructions,
      @NonNull LinearLayout layoutQty, @NonNull TextView lblLineInstructions,
      @NonNull RecyclerView recyclerModifierGroup, @NonNull TextView tvDescription,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvQty) {
    this.rootView = rootView;
    this.btnAddToCart = btnAddToCart;
    this.btnClose = btnClose;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.circlularImage = circlularImage;
    this.edtInstructions = edtInstructions;
    this.layoutInstructions = layoutInstructions;
    this.layoutQty = layoutQty;
    this.lblLineInstructions = lblLineInstructions;
    this.recyclerModifierGroup = recyclerModifierGroup;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvQty = tvQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, so the root's
    // layout_ attributes from the XML are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed, but attach is always false. The parent only shapes the root's layout
    // parameters, and attaching is done separately below. When attachToParent is true the parent
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in field order and stop at the first gap. If btnClose and tvQty are both
   * absent, the block breaks at btnClose, the second check. The message names only that id, and
   * tvQty is never searched.
   */
  @NonNull
  public static FragmentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_add_to_cart;
      // The generic findViewById casts to the local's type, so a view with this id but of another
      // class fails with a ClassCastException rather than reaching the null check.
      MaterialButton btnAddToCart = rootView.findViewById(id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      MaterialButton btnMinus = rootView.findViewById(id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      MaterialButton btnPlus = rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.circlularImage;
      ShapeableImageView circlularImage = rootView.findViewById(id);
      if (circlularImage == null) {
        break missingId;
      }

      id = R.id.edt_instructions;
      EditText edtInstructions = rootView.findViewById(id);
      if (edtInstructions == null) {
        break missingId;
      }

      id = R.id.layout_instructions;
      LinearLayout layoutInstructions = rootView.findViewById(id);
      if (layoutInstructions == null) {
        break missingId;
      }

      id = R.id.layout_qty;
      LinearLayout layoutQty = rootView.findViewById(id);
      if (layoutQty == null) {
        break missingId;
      }

      id = R.id.lbl_line_instructions;
      TextView lblLineInstructions = rootView.findViewById(id);
      if (lblLineInstructions == null) {
        break missingId;
      }

      id = R.id.recyclerModifierGroup;
      RecyclerView recyclerModifierGroup = rootView.findViewById(id);
      if (recyclerModifierGroup == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvQty;
      TextView tvQty = rootView.findViewById(id);
      if (tvQty == null) {
        break missingId;
      }

      return new FragmentItemBinding((LinearLayout) rootView, btnAddToCart, btnClose, btnMinus,
          btnPlus, circlularImage, edtInstructions, layoutInstructions, layoutQty,
          lblLineInstructions, recyclerModifierGroup, tvDescription, tvName, tvPrice, tvQty);
    }
    // Reached only through a break. id still holds the constant assigned just before the failed
    // check, and getResourceName turns it into the readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
