/*
 * Gives typed access to the views of the reset-password layout. inflate builds
 * R.layout.fragment_reset_password and hands the root to bind. bind looks up eight child views in
 * a fixed order and builds the instance only when all are found, so every public field is
 * non-null. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSendLink;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final LinearLayout layoutCheckEmail;

  @NonNull
  public final LinearLayout layoutSendLink;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView tvCheckEmail;

  @NonNull
  public final TextView tvLogin;

  private FragmentResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnSendLink, @NonNull EditText edtEmail,
      @NonNull LinearLayout layoutCheckEmail, @NonNull LinearLayout layoutSendLink,
      @NonNull TextView lblEmail, @NonNull TextView tvCheckEmail, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSendLink = btnSendLink;
    this.edtEmail = edtEmail;
    this.layoutCheckEmail = layoutCheckEmail;
    this.layoutSendLink = layoutSendLink;
    this.lblEmail = lblEmail;
    this.tvCheckEmail = tvCheckEmail;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters. Attaching is done by addView below,
    // so root is always the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block ends either in the return or in a break. After a break, id still holds the ID
    // whose lookup returned null.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSendLink;
      Button btnSendLink = rootView.findViewById(id);
      if (btnSendLink == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      // The assignment casts the result to EditText, so a view of an unrelated class under this ID
      // throws a ClassCastException.
      EditText edtEmail = rootView.findViewById(id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.layout_check_email;
      LinearLayout layoutCheckEmail = rootView.findViewById(id);
      if (layoutCheckEmail == null) {
        break missingId;
      }

      id = R.id.layout_send_link;
      LinearLayout layoutSendLink = rootView.findViewById(id);
      if (layoutSendLink == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = rootView.findViewById(id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.tvCheckEmail;
      TextView tvCheckEmail = rootView.findViewById(id);
      if (tvCheckEmail == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      // If edtEmail were missing, the first two lookups would succeed and the break would leave id
      // at R.id.edtEmail.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, btnClose, btnSendLink,
          edtEmail, layoutCheckEmail, layoutSendLink, lblEmail, tvCheckEmail, tvLogin);
    }
    // getResourceName throws Resources.NotFoundException when the ID has no entry in rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
