/*
 * Wraps the code-verification screen's layout so callers get typed access to its views. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up six required
 * children by ID and stores them in final fields, and getRoot returns the top LinearLayout. A
 * caller therefore receives either a fully resolved binding or an exception naming the first ID it
 * could not find.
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

/**
 * Holds direct references to the layout's views, so callers avoid repeated findViewById searches.
 * The references are only useful while this particular view tree is in use.
 */
public final class FragmentCodeVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView btnSendAgain;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final LinearLayout layoutEditInfo;

  @NonNull
  public final TextView tvTimer;

  private FragmentCodeVerificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnOk, @NonNull TextView btnSendAgain, @NonNull EditText edtCode,
      @NonNull LinearLayout layoutEditInfo, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.btnSendAgain = btnSendAgain;
    this.edtCode = edtCode;
    this.layoutEditInfo = layoutEditInfo;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself rather than the parent. A non-null
    // parent still supplies layout parameters. Attachment happens separately below, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_code_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. For example, if edtCode is absent, btnClose, btnOk and btnSendAgain succeed,
    // and the break leaves id equal to R.id.edtCode.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnSendAgain;
      TextView btnSendAgain = rootView.findViewById(id);
      if (btnSendAgain == null) {
        break missingId;
      }

      id = R.id.edtCode;
      EditText edtCode = rootView.findViewById(id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.layout_edit_info;
      LinearLayout layoutEditInfo = rootView.findViewById(id);
      if (layoutEditInfo == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      return new FragmentCodeVerificationBinding((LinearLayout) rootView, btnClose, btnOk,
          btnSendAgain, edtCode, layoutEditInfo, tvTimer);
    }
    // getResourceName turns the numeric ID into its "package:type/name" form, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
