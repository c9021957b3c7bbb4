/*
 * Inflates or binds the default item row and exposes its RelativeLayout root, the itemImg image
 * and the description, name, price and status text views. Both inflate overloads funnel into bind.
 * bind finds the five children by id in a fixed order and builds the holder only if every one is
 * found; otherwise it throws NullPointerException naming the first missing id. Since the
 * constructor is private, the public view fields are never null.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * Holds an item row of the default list style. The status view has the id tv_status, as in
 * layout_secondary_item.
 */
public final class LayoutDefaultItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  private LayoutDefaultItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImg,
      @NonNull TextView tvDescription, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.itemImg = itemImg;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDefaultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDefaultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so the parent's layout params still apply. When
    // attachToParent is true, the row is added to parent here, which then must not be null.
    View root = inflater.inflate(R.layout.layout_default_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDefaultItemBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out of this labelled block, and id keeps the id
    // that failed.
    missingId: {
      id = R.id.itemImg;
      ImageView itemImg = rootView.findViewById(id);
      if (itemImg == null) {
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

      // The status view is found by the snake-case id tv_status even though its field is tvStatus.
      // Renaming the id in the layout breaks this lookup at run time.
      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // Unlike the other row holders, this root is cast to RelativeLayout. A layout with any other
      // root type throws here.
      return new LayoutDefaultItemBinding((RelativeLayout) rootView, itemImg, tvDescription, tvName,
          tvPrice, tvStatus);
    }
    // getResourceName gives the missing view's resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
