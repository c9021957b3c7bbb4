/*
 * Gives typed access to the sign-up layout. inflate builds R.layout.fragment_signup and hands the
 * root to bind. bind finds thirteen views in a fixed order, including a CustomCCP. It calls the
 * private constructor only when all are present, so each public field is non-null. The first
 * missing view stops the lookups, and bind throws a NullPointerException naming that ID.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;
import com.braronia.app.widgets.CustomCCP;

public final class FragmentSignupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final TextView lblEmail;

  @NonNull
  public final TextView lblName;

  @NonNull
  public final TextView lblPassword;

  @NonNull
  public final TextView lblPhone;

  @NonNull
  public final TextView lblSignup;

  @NonNull
  public final CustomCCP phoneCodePicker;

  @NonNull
  public final TextView tvSignIn;

  /**
   * Stores each argument unchanged; the null checks happen in bind before this is called.
   */
  private FragmentSignupBinding(@NonNull ScrollView rootView, @NonNull ImageView btnClose,
      @NonNull Button btnSignUp, @NonNull EditText edtEmail, @NonNull EditText edtName,
      @NonNull EditText edtPassword, @NonNull EditText edtPhone, @NonNull TextView lblEmail,
      @NonNull TextView lblName, @NonNull TextView lblPassword, @NonNull TextView lblPhone,
      @NonNull TextView lblSignup, @NonNull CustomCCP phoneCodePicker, @NonNull TextView tvSignIn) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSignUp = btnSignUp;
    this.edtEmail = edtEmail;
    this.edtName = edtName;
    this.edtPassword = edtPassword;
    this.edtPhone = edtPhone;
    this.lblEmail = lblEmail;
    this.lblName = lblName;
    this.lblPassword = lblPassword;
    this.lblPhone = lblPhone;
    this.lblSignup = lblSignup;
    this.phoneCodePicker = phoneCodePicker;
    this.tvSignIn = tvSignIn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches nor uses a parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search. For example, if phoneCodePicker is absent, eleven
    // lookups succeed, id is left at R.id.phoneCodePicker, and tvSignIn is never searched for.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = rootView.findViewById(id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      EditText edtEmail = rootView.findViewById(id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtName;
      EditText edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      EditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtPhone;
      EditText edtPhone = rootView.findViewById(id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.lblEmail;
      TextView lblEmail = rootView.findViewById(id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = rootView.findViewById(id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.lblPassword;
      TextView lblPassword = rootView.findViewById(id);
      if (lblPassword == null) {
        break missingId;
      }

      id = R.id.lblPhone;
      TextView lblPhone = rootView.findViewById(id);
      if (lblPhone == null) {
        break missingId;
      }

      id = R.id.lblSignup;
      TextView lblSignup = rootView.findViewById(id);
      if (lblSignup == null) {
        break missingId;
      }

      id = R.id.phoneCodePicker;
      // The assignment casts the found view to CustomCCP, so a view of another class under this ID
      // throws a ClassCastException rather than breaking out.
      CustomCCP phoneCodePicker = rootView.findViewById(id);
      if (phoneCodePicker == null) {
        break missingId;
      }

      id = R.id.tvSignIn;
      TextView tvSignIn = rootView.findViewById(id);
      if (tvSignIn == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbours share the
      // type EditText or TextView, so a swap would still compile.
      return new FragmentSignupBinding((ScrollView) rootView, btnClose, btnSignUp, edtEmail,
          edtName, edtPassword, edtPhone, lblEmail, lblName, lblPassword, lblPhone, lblSignup,
          phoneCodePicker, tvSignIn);
    }
    // getResourceName throws Resources.NotFoundException instead if the ID has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
