/*
 * Exposes the about-us fragment layout, a NestedScrollView root, as fourteen typed fields: the
 * root plus thirteen views found by id. Both inflate methods go through bind, which checks every
 * lookup in turn and throws NullPointerException naming the first absent id. The constructor is
 * private and is called only after all thirteen lookups succeed, so a returned binding never holds
 * a null view.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentAboutUsBinding implements ViewBinding {
  /**
   * Reached through getRoot; no public field refers to the root in this binding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView bottomLogo;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final RelativeLayout layoutVersion;

  @NonNull
  public final TextView lblAddress;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblPhone;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * Parameter order matches field order, and bind passes the views in that same order. Swapping
   * two TextView arguments would compile but bind the wrong views.
   */
  private FragmentAboutUsBinding(@NonNull NestedScrollView rootView, @NonNull ImageView bottomLogo,
      @NonNull LinearLayout layoutAddress, @NonNull LinearLayout layoutEmail,
      @NonNull LinearLayout layoutPhone, @NonNull RelativeLayout layoutVersion,
      @NonNull TextView lblAddress, @NonNull TextView lblEmail, @NonNull TextView lblPhone,
      @NonNull TextView tvAddress, @NonNull TextView tvAppVersion, @NonNull TextView tvEmail,
      @NonNull TextView tvName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.bottomLogo = bottomLogo;
    this.layoutAddress = layoutAddress;
    this.layoutEmail = layoutEmail;
    this.layoutPhone = layoutPhone;
    this.layoutVersion = layoutVersion;
    this.lblAddress = lblAddress;
    this.lblEmail = lblEmail;
    this.lblPhone = lblPhone;
    this.tvAddress = tvAddress;
    this.tvAppVersion = tvAppVersion;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached and its root carries no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    // Only attaching needs parent. A null parent with attachToParent true throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findViewById also matches rootView itself, so each of these ids may sit on the root or on
      // any descendant.
      id = R.id.bottomLogo;
      ImageView bottomLogo = rootView.findViewById(id);
      if (bottomLogo == null) {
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

      id = R.id.layout_version;
      RelativeLayout layoutVersion = rootView.findViewById(id);
      if (layoutVersion == null) {
        break missingId;
      }

      // Labels and values are separate required views. A layout holding tvEmail but not lblEmail
      // still fails, with lblEmail in the message.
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

      id = R.id.tvAppVersion;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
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

      // The root cast happens only now, after all lookups. A root that is not a NestedScrollView
      // throws ClassCastException instead of the missing-view error.
      return new FragmentAboutUsBinding((NestedScrollView) rootView, bottomLogo, layoutAddress,
          layoutEmail, layoutPhone, layoutVersion, lblAddress, lblEmail, lblPhone, tvAddress,
          tvAppVersion, tvEmail, tvName, tvPhone);
    }
    // id holds the last value written before the break. A layout lacking only tvPhone yields a
    // message ending in id/tvPhone.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means neither bind nor the inflate methods ever hand
    // back a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
