/*
 * Binds the fragment_login layout: a LinearLayout root with an ImageView, a Button, two EditTexts
 * and five TextViews. The one-argument inflate passes a null parent and no attaching. The
 * three-argument inflate inflates the layout, adds it to the parent when asked, and hands the root
 * to bind. bind looks up the nine views in declaration order and returns a fully populated
 * binding, or throws a NullPointerException naming the first id it could not find.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblPassword;

  @NonNull
  public final TextView lblWelcome;

  @NonNull
  public final TextView tvForgot;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Private, so every instance has passed through bind's null checks and holds non-null references
   * for all nine views.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnLogin, @NonNull EditText edtEmail, @NonNull EditText edtPassword,
      @NonNull TextView lblEmail, @NonNull TextView lblPassword, @NonNull TextView lblWelcome,
      @NonNull TextView tvForgot, @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLogin = btnLogin;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.lblEmail = lblEmail;
    this.lblPassword = lblPassword;
    this.lblWelcome = lblWelcome;
    this.tvForgot = tvForgot;
    this.tvSignUp = tvSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters, with attach false. The
    // addView below is the only place the root gets attached, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order. With edtPassword and tvSignUp both missing, the block breaks at
   * edtPassword, the fourth check, and the exception reports only that id.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      // The login prompt layout's binding reads the same R.id.btnLogin constant. Each bind
      // searches only beneath its own rootView, so the two trees do not interfere.
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      EditText edtEmail = rootView.findViewById(id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      EditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = rootView.findViewById(id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblPassword;
      TextView lblPassword = rootView.findViewById(id);
      if (lblPassword == null) {
        break missingId;
      }

      id = R.id.lblWelcome;
      TextView lblWelcome = rootView.findViewById(id);
      if (lblWelcome == null) {
        break missingId;
      }

      id = R.id.tvForgot;
      TextView tvForgot = rootView.findViewById(id);
      if (tvForgot == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      return new FragmentLoginBinding((LinearLayout) rootView, btnClose, btnLogin, edtEmail,
          edtPassword, lblEmail, lblPassword, lblWelcome, tvForgot, tvSignUp);
    }
    // id still holds the constant from the failed check. getResourceName converts it to the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
