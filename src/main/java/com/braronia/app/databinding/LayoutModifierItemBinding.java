/*
 * Holds typed references to the seven required views of layout_modifier_item under a LinearLayout
 * root: a Button, a MaterialButton, a CheckBox, a nested LinearLayout and three TextViews. Both
 * inflate overloads pass the new root to bind, which finds every child by id in a fixed order.
 * bind constructs the holder only after all of them are present. A missing child stops binding
 * with a NullPointerException carrying the id's resource name, and a wrong root type stops it with
 * ClassCastException.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.braronia.app.R;

public final class LayoutModifierItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain Button while btnPlus is a MaterialButton, so code that styles both must treat
   * them as different types.
   */
  @NonNull
  public final Button btnMinus;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final CheckBox cbxModifier;

  @NonNull
  public final LinearLayout layoutQty;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQty;

  private LayoutModifierItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnMinus,
      @NonNull MaterialButton btnPlus, @NonNull CheckBox cbxModifier,
      @NonNull LinearLayout layoutQty, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvQty) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.cbxModifier = cbxModifier;
    this.layoutQty = layoutQty;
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
  public static LayoutModifierItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller is responsible for adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutModifierItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params. Attaching is left to the branch below,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_modifier_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutModifierItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go btnMinus, btnPlus, cbxModifier, layout_qty, tvName, tvPrice, tvQty. A layout
    // missing both cbxModifier and tvQty reports cbxModifier, the earlier of the two.
    missingId: {
      id = R.id.btnMinus;
      Button btnMinus = rootView.findViewById(id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      MaterialButton btnPlus = rootView.findViewById(id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.cbxModifier;
      CheckBox cbxModifier = rootView.findViewById(id);
      if (cbxModifier == null) {
        break missingId;
      }

      id = R.id.layout_qty;
      LinearLayout layoutQty = rootView.findViewById(id);
      if (layoutQty == null) {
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

      // The root itself is cast to LinearLayout; layoutQty is a separate LinearLayout found by id
      // within it.
      return new LayoutModifierItemBinding((LinearLayout) rootView, btnMinus, btnPlus, cbxModifier,
          layoutQty, tvName, tvPrice, tvQty);
    }
    // Runs only after a break, converting the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
