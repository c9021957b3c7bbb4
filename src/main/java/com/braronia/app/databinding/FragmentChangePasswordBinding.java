/*
 * Binds the change-password fragment layout, a LinearLayout root, to a close image, a save button
 * and three EditText fields. Both inflate methods route through bind, which resolves the five ids
 * in a fixed order and throws NullPointerException naming the first absent id. The private
 * constructor runs only after all five are found.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSave;

  /**
   * The three EditText fields only expose the views; this class sets no input type and reads no
   * text from them.
   */
  @NonNull
  public final EditText edtNewPassword;

  @NonNull
  public final EditText edtOldPassword;

  @NonNull
  public final EditText edtRePassword;

  /**
   * Argument order follows field order. The three EditText parameters share a type, so a swap
   * would compile but bind the wrong fields.
   */
  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull Button btnSave, @NonNull EditText edtNewPassword,
      @NonNull EditText edtOldPassword, @NonNull EditText edtRePassword) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.edtNewPassword = edtNewPassword;
    this.edtOldPassword = edtOldPassword;
    this.edtRePassword = edtRePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, never parent, because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks fixes which id the error names when several are absent.
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edtNewPassword;
      EditText edtNewPassword = rootView.findViewById(id);
      if (edtNewPassword == null) {
        break missingId;
      }

      id = R.id.edtOldPassword;
      EditText edtOldPassword = rootView.findViewById(id);
      if (edtOldPassword == null) {
        break missingId;
      }

      id = R.id.edtRePassword;
      EditText edtRePassword = rootView.findViewById(id);
      if (edtRePassword == null) {
        break missingId;
      }

      // The root cast here throws ClassCastException if the root is not a LinearLayout.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, btnClose, btnSave,
          edtNewPassword, edtOldPassword, edtRePassword);
    }
    // For example, a layout lacking only edtRePassword gives a message ending in id/edtRePassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
