/*
 * Gives typed access to the two text views of layout_address_item: inflate builds the row and
 * passes its root to bind, which finds btnRemove and then tvAddress by id and keeps them with the
 * root. bind also works on a row that is already inflated, and it throws NullPointerException with
 * the resource name of the first id it cannot find.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * Holds one saved-address row. btnRemove is a text button, hidden in checkout.
 */
public final class LayoutAddressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final TextView tvAddress;

  private LayoutAddressItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRemove,
      @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; any attaching happens below, so bind always receives
    // the row's root.
    View root = inflater.inflate(R.layout.layout_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddressItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRemove;
      TextView btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutAddressItemBinding((LinearLayout) rootView, btnRemove, tvAddress);
    }
    // Reached only through a break; id then holds the lookup that failed, e.g. R.id.tvAddress for
    // a row that has btnRemove but no tvAddress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
