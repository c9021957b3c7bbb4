/*
 * Binds the cart fragment layout, whose LinearLayout root is also exposed as cartLayout, to a
 * checkout button, a header frame, the cart RecyclerView and a total text view. Inflation goes
 * through bind, which checks four ids in order and throws NullPointerException naming the first
 * absent one.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckout;

  /**
   * Same object as rootView and getRoot, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout cartLayout;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final RecyclerView recyclerCartItem;

  @NonNull
  public final TextView tvTotal;

  private FragmentCartBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckout,
      @NonNull LinearLayout cartLayout, @NonNull FrameLayout header,
      @NonNull RecyclerView recyclerCartItem, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.cartLayout = cartLayout;
    this.header = header;
    this.recyclerCartItem = recyclerCartItem;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, never parent.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCheckout;
      Button btnCheckout = rootView.findViewById(id);
      if (btnCheckout == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so it needs no null check. The cast throws
      // ClassCastException if the root is another type.
      LinearLayout cartLayout = (LinearLayout) rootView;

      // Typed as FrameLayout; any other view type under this id makes the assignment throw
      // ClassCastException.
      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerCartItem;
      RecyclerView recyclerCartItem = rootView.findViewById(id);
      if (recyclerCartItem == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // All four looked-up views are non-null by this point, so the binding is complete.
      return new FragmentCartBinding((LinearLayout) rootView, btnCheckout, cartLayout, header,
          recyclerCartItem, tvTotal);
    }
    // With btnCheckout present but header absent, id is header and the message ends in id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
