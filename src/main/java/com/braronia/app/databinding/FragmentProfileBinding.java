/*
 * Holds typed references to the views of the profile layout, so callers reach them without their
 * own lookups. Either inflate overload builds the tree from R.layout.fragment_profile and passes
 * its root to bind. bind finds fifteen child views by ID and only then calls the private
 * constructor. bind is the sole caller of that constructor and rejects every null lookup first, so
 * every public field of an instance is non-null. A missing child makes bind throw a
 * NullPointerException instead of returning a partly filled object.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnAddresses;

  @NonNull
  public final TextView btnChangePassword;

  @NonNull
  public final TextView btnEditInfo;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnOrders;

  @NonNull
  public final TextView btnVerifyPhone;

  @NonNull
  public final LinearLayout layoutEditInfo;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView lblEmail2;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblPhone2;

  @NonNull
  public final TextView lblVerified;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull TextView btnAddresses,
      @NonNull TextView btnChangePassword, @NonNull TextView btnEditInfo, @NonNull TextView btnLogout,
      @NonNull TextView btnOrders, @NonNull TextView btnVerifyPhone,
      @NonNull LinearLayout layoutEditInfo, @NonNull LinearLayout layoutPhone,
      @NonNull TextView lblEmail2, @NonNull TextView lblName, @NonNull TextView lblPhone2,
      @NonNull TextView lblVerified, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnAddresses = btnAddresses;
    this.btnChangePassword = btnChangePassword;
    this.btnEditInfo = btnEditInfo;
    this.btnLogout = btnLogout;
    this.btnOrders = btnOrders;
    this.btnVerifyPhone = btnVerifyPhone;
    this.layoutEditInfo = layoutEditInfo;
    this.layoutPhone = layoutPhone;
    this.lblEmail2 = lblEmail2;
    this.lblName = lblName;
    this.lblPhone2 = lblPhone2;
    this.lblVerified = lblVerified;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  /**
   * Narrows the return type to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout parameters for the root, so the root element's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true. The parent still supplies the root's
    // layout parameters, and the inflater returns the new root rather than the parent, so bind
    // receives the right view.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before searching. When a break leaves the block, id holds the
    // first ID not found, and later lookups are skipped.
    missingId: {
      id = R.id.btnAddresses;
      // findViewById searches rootView and its whole subtree and returns null for an absent ID. A
      // view of another class with this ID fails with a ClassCastException at the assignment
      // instead.
      TextView btnAddresses = rootView.findViewById(id);
      if (btnAddresses == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      TextView btnChangePassword = rootView.findViewById(id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnEditInfo;
      TextView btnEditInfo = rootView.findViewById(id);
      if (btnEditInfo == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnOrders;
      TextView btnOrders = rootView.findViewById(id);
      if (btnOrders == null) {
        break missingId;
      }

      id = R.id.btnVerifyPhone;
      TextView btnVerifyPhone = rootView.findViewById(id);
      if (btnVerifyPhone == null) {
        break missingId;
      }

      id = R.id.layout_edit_info;
      LinearLayout layoutEditInfo = rootView.findViewById(id);
      if (layoutEditInfo == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      LinearLayout layoutPhone = rootView.findViewById(id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.lblEmail2;
      TextView lblEmail2 = rootView.findViewById(id);
      if (lblEmail2 == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = rootView.findViewById(id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblPhone2;
      TextView lblPhone2 = rootView.findViewById(id);
      if (lblPhone2 == null) {
        break missingId;
      }

      id = R.id.lblVerified;
      TextView lblVerified = rootView.findViewById(id);
      if (lblVerified == null) {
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

      // If the layout lacks tvName, the first thirteen lookups succeed, id stays at R.id.tvName,
      // and this line is never reached.
      return new FragmentProfileBinding((ScrollView) rootView, btnAddresses, btnChangePassword,
          btnEditInfo, btnLogout, btnOrders, btnVerifyPhone, layoutEditInfo, layoutPhone, lblEmail2,
          lblName, lblPhone2, lblVerified, tvEmail, tvName, tvPhone);
    }
    // Reached only by a break. getResourceName gives a name such as "com.braronia.app:id/tvPhone", so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
