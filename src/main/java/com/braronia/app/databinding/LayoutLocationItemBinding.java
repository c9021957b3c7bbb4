/*
 * Binds layout_location_item, whose RelativeLayout root holds a MaterialCheckBox and five
 * TextViews, to public final fields with the same names and types as
 * LayoutLocationCurrentItemBinding. The inflate overloads create the view tree and hand it to
 * bind. bind resolves all six children and fails fast with a NullPointerException naming the first
 * absent id, so a returned instance never holds a null view.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.braronia.app.R;

public final class LayoutLocationItemBinding implements ViewBinding {
  /**
   * Only getRoot reads this, returning it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCheckBox cbxLocation;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  private LayoutLocationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCheckBox cbxLocation, @NonNull TextView tvAddress,
      @NonNull TextView tvDistance, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.cbxLocation = cbxLocation;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attachment; the caller adds getRoot to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted for layout params only. Actual attaching happens in the branch below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The search order is cbxLocation, tvAddress, tvDistance, tvEmail, tvName, tvPhone. A layout
    // lacking only tvPhone passes five lookups before breaking on the sixth.
    missingId: {
      id = R.id.cbxLocation;
      MaterialCheckBox cbxLocation = rootView.findViewById(id);
      if (cbxLocation == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is some other view type.
      return new LayoutLocationItemBinding((RelativeLayout) rootView, cbxLocation, tvAddress,
          tvDistance, tvEmail, tvName, tvPhone);
    }
    // The name from getResourceName is appended so the message identifies which of the six ids is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
