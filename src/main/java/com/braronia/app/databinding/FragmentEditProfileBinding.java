/*
 * Provides typed access to the edit-profile layout: name, email and phone fields, a country-code
 * picker, a verified label, and save, close and verify-phone controls. The inflate overloads
 * create the tree and delegate to bind. bind finds each child by ID, aborts on the first one
 * missing, and otherwise builds the binding around the root LinearLayout that getRoot later
 * returns.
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
import com.braronia.app.widgets.CustomCCP;

/**
 * The public final fields expose the views directly, and the private root is exposed only through
 * getRoot as the ViewBinding contract requires.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView btnVerifyPhone;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final TextView lblVerified;

  @NonNull
  public final CustomCCP phoneCodePicker;

  private FragmentEditProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnSave, @NonNull TextView btnVerifyPhone, @NonNull EditText edtEmail,
      @NonNull EditText edtName, @NonNull EditText edtPhone, @NonNull TextView lblVerified,
      @NonNull CustomCCP phoneCodePicker) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.btnVerifyPhone = btnVerifyPhone;
    this.edtEmail = edtEmail;
    this.edtName = edtName;
    this.edtPhone = edtPhone;
    this.lblVerified = lblVerified;
    this.phoneCodePicker = phoneCodePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false guarantees the inflater returns this layout's root rather
    // than the parent. That keeps the value handed to bind correct whichever way attachToParent is
    // set.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id holding the
    // failing ID. With edtPhone missing, for instance, five lookups pass and the break leaves id
    // at R.id.edtPhone.
    missingId: {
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

      id = R.id.btnVerifyPhone;
      TextView btnVerifyPhone = rootView.findViewById(id);
      if (btnVerifyPhone == null) {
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

      id = R.id.edtPhone;
      EditText edtPhone = rootView.findViewById(id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.lblVerified;
      TextView lblVerified = rootView.findViewById(id);
      if (lblVerified == null) {
        break missingId;
      }

      id = R.id.phoneCodePicker;
      // findViewById's result is assigned to a CustomCCP variable. If the view carrying this ID is
      // of another type, the assignment throws ClassCastException rather than taking the null
      // branch.
      CustomCCP phoneCodePicker = rootView.findViewById(id);
      if (phoneCodePicker == null) {
        break missingId;
      }

      // This point is reached only when all eight lookups returned non-null views. The root must
      // be a LinearLayout for the cast to succeed.
      return new FragmentEditProfileBinding((LinearLayout) rootView, btnClose, btnSave,
          btnVerifyPhone, edtEmail, edtName, edtPhone, lblVerified, phoneCodePicker);
    }
    // The numeric ID is converted to its resource name so the failure message identifies the view
    // in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
