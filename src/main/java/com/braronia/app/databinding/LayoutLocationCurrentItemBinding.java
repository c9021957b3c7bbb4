/*
 * Gives typed access to the six required views of layout_location_current_item: a MaterialCheckBox
 * and five TextViews under a RelativeLayout root. Callers inflate through either overload or pass
 * an existing root to bind. Every path resolves each child by id in bind and returns a holder
 * whose fields never change. A missing child ends binding with a NullPointerException that names
 * the id, instead of leaving a null field for later code to trip over.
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

public final class LayoutLocationCurrentItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as RelativeLayout.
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

  private LayoutLocationCurrentItemBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutLocationCurrentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the layout itself, and nothing
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationCurrentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here stops the inflater from attaching; the attachToParent flag controls that
    // instead, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_location_current_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationCurrentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup leaves id set to the view just searched. With cbxLocation present and
    // tvAddress missing, id holds tvAddress's id when the block is left.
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

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new LayoutLocationCurrentItemBinding((RelativeLayout) rootView, cbxLocation, tvAddress,
          tvDistance, tvEmail, tvName, tvPhone);
    }
    // Reached only by a break, because the normal path returns inside the block. This conversion
    // and throw therefore happen only when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
