/*
 * Binds the new-address layout and exposes its close and next controls, its five address text
 * fields and a Lottie animation view as final typed fields. Callers obtain an instance through
 * either inflate overload, which inflate the layout and then call bind, or by calling bind
 * directly on an existing view tree. bind resolves every view by id before building the object, so
 * a binding that is returned always holds all eight non-null views. If any view is absent, no
 * binding is returned and an exception names the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.braronia.app.R;

public final class FragmentNewAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final EditText edtAddress2;

  @NonNull
  public final EditText edtCity;

  @NonNull
  public final EditText edtState;

  @NonNull
  public final EditText edtZipCode;

  @NonNull
  public final LottieAnimationView iconAddress;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * Several arguments share the EditText type, so a swapped order here or in the call below would
   * still compile but would bind the wrong fields.
   */
  private FragmentNewAddressBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnNext, @NonNull EditText edtAddress, @NonNull EditText edtAddress2,
      @NonNull EditText edtCity, @NonNull EditText edtState, @NonNull EditText edtZipCode,
      @NonNull LottieAnimationView iconAddress) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.edtAddress = edtAddress;
    this.edtAddress2 = edtAddress2;
    this.edtCity = edtCity;
    this.edtState = edtState;
    this.edtZipCode = edtZipCode;
    this.iconAddress = iconAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot is always false and attaching is
    // done by addView below. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_new_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewAddressBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, and the code after the block reports that id.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported. For example, with both btnNext and edtCity absent, the message names btnNext.
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtAddress;
      EditText edtAddress = rootView.findViewById(id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edtAddress2;
      EditText edtAddress2 = rootView.findViewById(id);
      if (edtAddress2 == null) {
        break missingId;
      }

      id = R.id.edtCity;
      EditText edtCity = rootView.findViewById(id);
      if (edtCity == null) {
        break missingId;
      }

      id = R.id.edtState;
      EditText edtState = rootView.findViewById(id);
      if (edtState == null) {
        break missingId;
      }

      id = R.id.edtZipCode;
      EditText edtZipCode = rootView.findViewById(id);
      if (edtZipCode == null) {
        break missingId;
      }

      id = R.id.iconAddress;
      // findViewById infers its return type from the assignment, so a view with this id that is
      // not a LottieAnimationView throws ClassCastException here rather than hitting the
      // missing-id path.
      LottieAnimationView iconAddress = rootView.findViewById(id);
      if (iconAddress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new FragmentNewAddressBinding((LinearLayout) rootView, btnClose, btnNext, edtAddress,
          edtAddress2, edtCity, edtState, edtZipCode, iconAddress);
    }
    // getResourceName gives the full name, e.g. "com.braronia.app:id/edtCity" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
