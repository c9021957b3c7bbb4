/*
 * Binds the contact-us layout's views (a close icon plus address, email and phone rows, each with
 * a container, a label and a value text) to typed fields. inflate creates the tree from
 * R.layout.fragment_contact_us and hands the root to bind. bind resolves every child by ID in a
 * fixed order before the private constructor runs. Callers read the fields and use getRoot as the
 * view to display.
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
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * Every field is final and set once by the private constructor, so a binding never changes which
 * views it points to. To work with a new view tree, call bind or inflate again.
 */
public final class FragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView lblAddress;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblPhone;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  /**
   * The constructor is private, so bind is the only path that builds an instance, and it runs only
   * after all ten lookups succeed.
   */
  private FragmentContactUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull LinearLayout layoutAddress, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutPhone, @NonNull TextView lblAddress, @NonNull TextView lblEmail,
      @NonNull TextView lblPhone, @NonNull TextView tvAddress, @NonNull TextView tvEmail,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.layoutAddress = layoutAddress;
    this.layoutEmail = layoutEmail;
    this.layoutPhone = layoutPhone;
    this.lblAddress = lblAddress;
    this.lblEmail = lblEmail;
    this.lblPhone = lblPhone;
    this.tvAddress = tvAddress;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root, which is what bind expects.
    // The parent is used only for layout parameters until the optional addView step.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in declaration order, and the first null stops the search. If lblEmail
    // and tvPhone are both missing, only lblEmail is reported, because it is checked earlier.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layout_address;
      LinearLayout layoutAddress = rootView.findViewById(id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = rootView.findViewById(id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = rootView.findViewById(id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.lblAddress;
      TextView lblAddress = rootView.findViewById(id);
      if (lblAddress == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = rootView.findViewById(id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblPhone;
      TextView lblPhone = rootView.findViewById(id);
      if (lblPhone == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout. A root of any other type throws ClassCastException here,
      // even when every child was found.
      return new FragmentContactUsBinding((LinearLayout) rootView, btnClose, layoutAddress,
          layoutEmail, layoutPhone, lblAddress, lblEmail, lblPhone, tvAddress, tvEmail, tvPhone);
    }
    // After a break, id still holds the ID of the lookup that failed, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
