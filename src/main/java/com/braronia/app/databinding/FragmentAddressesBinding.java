/*
 * Binds the address-list fragment layout, a LinearLayout root, to a close image, a new-address
 * button, a RecyclerView and two text views. The inflate methods build R.layout.fragment_addresses
 * and pass the root to bind. bind resolves all five ids in a fixed order and throws on the first
 * one missing.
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

public final class FragmentAddressesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed as MaterialButton, so a plain Button under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final MaterialButton btnNewAddress;

  @NonNull
  public final RecyclerView recyclerAddresses;

  @NonNull
  public final TextView tvNoAddress;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, once all five lookups are non-null.
   */
  private FragmentAddressesBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull MaterialButton btnNewAddress, @NonNull RecyclerView recyclerAddresses,
      @NonNull TextView tvNoAddress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNewAddress = btnNewAddress;
    this.recyclerAddresses = recyclerAddresses;
    this.tvNoAddress = tvNoAddress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: with no parent, nothing is added anywhere and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_addresses, parent, false);
    // Attaching is done by hand after inflation and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order decides the error: a layout lacking both btnClose and tvTitle reports btnClose.
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNewAddress;
      MaterialButton btnNewAddress = rootView.findViewById(id);
      if (btnNewAddress == null) {
        break missingId;
      }

      id = R.id.recyclerAddresses;
      RecyclerView recyclerAddresses = rootView.findViewById(id);
      if (recyclerAddresses == null) {
        break missingId;
      }

      // Both tvNoAddress and recyclerAddresses are required, so the layout must hold each of them.
      id = R.id.tvNoAddress;
      TextView tvNoAddress = rootView.findViewById(id);
      if (tvNoAddress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAddressesBinding((LinearLayout) rootView, btnClose, btnNewAddress,
          recyclerAddresses, tvNoAddress, tvTitle);
    }
    // Turns the failed numeric id into its resource name for the exception message, for example
    // one ending in id/recyclerAddresses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
