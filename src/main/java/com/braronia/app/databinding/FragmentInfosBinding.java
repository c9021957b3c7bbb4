/*
 * Binds the customer-information layout to typed fields: editable name, email and phone inputs
 * with a country-code picker, read-only text views for name, email, phone and address, and labels.
 * It also covers the ordering-from section showing the merchant address, and the add-address,
 * edit-address, verify-phone and next controls. inflate creates the tree and passes its root to
 * bind. bind resolves all twenty-four children by ID in a fixed sequence and fails on the first
 * missing one. getRoot returns the root LinearLayout that the caller displays or attaches.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;
import com.braronia.app.widgets.CustomCCP;

/**
 * Several concepts appear twice in this binding, such as edtName beside tvName and lblName2, and
 * edtPhone beside tvPhone and layoutPhone. Each field refers to a distinct view with its own ID,
 * so changing one does not affect its counterpart.
 */
public final class FragmentInfosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddAddress;

  @NonNull
  public final TextView btnEditAddress;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView btnVerifyPhone;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutEditInfo;

  @NonNull
  public final LinearLayout layoutOrderingFrom;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final TextView lblAddress;

  @NonNull
  public final TextView lblEmail2;

  @NonNull
  public final TextView lblName2;

  @NonNull
  public final TextView lblOrderingFrom;

  @NonNull
  public final TextView lblPhone2;

  @NonNull
  public final TextView lblVerified;

  @NonNull
  public final CustomCCP phoneCodePicker;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvEditInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMerchantAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * The constructor takes all twenty-four views plus the root, and only bind calls it. The
   * argument order must match the parameter list exactly, because most parameters share a type,
   * and a swapped pair would still compile while pointing fields at the wrong views.
   */
  private FragmentInfosBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddAddress,
      @NonNull TextView btnEditAddress, @NonNull Button btnNext, @NonNull TextView btnVerifyPhone,
      @NonNull EditText edtEmail, @NonNull EditText edtName, @NonNull EditText edtPhone,
      @NonNull LinearLayout layoutAddress, @NonNull LinearLayout layoutEditInfo,
      @NonNull LinearLayout layoutOrderingFrom, @NonNull LinearLayout layoutPhone,
      @NonNull TextView lblAddress, @NonNull TextView lblEmail2, @NonNull TextView lblName2,
      @NonNull TextView lblOrderingFrom, @NonNull TextView lblPhone2, @NonNull TextView lblVerified,
      @NonNull CustomCCP phoneCodePicker, @NonNull TextView tvAddress, @NonNull TextView tvEditInfo,
      @NonNull TextView tvEmail, @NonNull TextView tvMerchantAddress, @NonNull TextView tvName,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnAddAddress = btnAddAddress;
    this.btnEditAddress = btnEditAddress;
    this.btnNext = btnNext;
    this.btnVerifyPhone = btnVerifyPhone;
    this.edtEmail = edtEmail;
    this.edtName = edtName;
    this.edtPhone = edtPhone;
    this.layoutAddress = layoutAddress;
    this.layoutEditInfo = layoutEditInfo;
    this.layoutOrderingFrom = layoutOrderingFrom;
    this.layoutPhone = layoutPhone;
    this.lblAddress = lblAddress;
    this.lblEmail2 = lblEmail2;
    this.lblName2 = lblName2;
    this.lblOrderingFrom = lblOrderingFrom;
    this.lblPhone2 = lblPhone2;
    this.lblVerified = lblVerified;
    this.phoneCodePicker = phoneCodePicker;
    this.tvAddress = tvAddress;
    this.tvEditInfo = tvEditInfo;
    this.tvEmail = tvEmail;
    this.tvMerchantAddress = tvMerchantAddress;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not derived from any container. The caller
    // must attach getRoot itself, for example by returning it from a fragment's view creation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root, which bind needs, while a non-null parent
    // still provides layout parameters. addView then attaches only when asked, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfosBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-four lookups run in the order the fields are declared, and each writes id before
    // searching. For example, if lblOrderingFrom is the only absent view, the fourteen lookups
    // before it succeed, and the break leaves id at R.id.lblOrderingFrom, which the error path
    // then reports.
    missingId: {
      id = R.id.btnAddAddress;
      Button btnAddAddress = rootView.findViewById(id);
      if (btnAddAddress == null) {
        break missingId;
      }

      id = R.id.btnEditAddress;
      TextView btnEditAddress = rootView.findViewById(id);
      if (btnEditAddress == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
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

      id = R.id.layout_address;
      LinearLayout layoutAddress = rootView.findViewById(id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_edit_info;
      LinearLayout layoutEditInfo = rootView.findViewById(id);
      if (layoutEditInfo == null) {
        break missingId;
      }

      // Resource IDs here mix underscore and camelCase forms, such as layout_address and
      // layoutOrderingFrom. Field names are camelCase in both cases, so renaming an ID in the
      // layout means updating the matching R.id reference here.
      id = R.id.layoutOrderingFrom;
      LinearLayout layoutOrderingFrom = rootView.findViewById(id);
      if (layoutOrderingFrom == null) {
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

      id = R.id.lblEmail2;
      TextView lblEmail2 = rootView.findViewById(id);
      if (lblEmail2 == null) {
        break missingId;
      }

      id = R.id.lblName2;
      TextView lblName2 = rootView.findViewById(id);
      if (lblName2 == null) {
        break missingId;
      }

      id = R.id.lblOrderingFrom;
      TextView lblOrderingFrom = rootView.findViewById(id);
      if (lblOrderingFrom == null) {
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

      id = R.id.phoneCodePicker;
      // The view with this ID must be a CustomCCP. Another view type causes a ClassCastException
      // at the assignment instead of the missing-view path.
      CustomCCP phoneCodePicker = rootView.findViewById(id);
      if (phoneCodePicker == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvEditInfo;
      TextView tvEditInfo = rootView.findViewById(id);
      if (tvEditInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMerchantAddress;
      TextView tvMerchantAddress = rootView.findViewById(id);
      if (tvMerchantAddress == null) {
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

      // Reached only when every lookup returned a view. The root is cast to LinearLayout, which
      // throws ClassCastException if the layout's top element has a different type.
      return new FragmentInfosBinding((LinearLayout) rootView, btnAddAddress, btnEditAddress,
          btnNext, btnVerifyPhone, edtEmail, edtName, edtPhone, layoutAddress, layoutEditInfo,
          layoutOrderingFrom, layoutPhone, lblAddress, lblEmail2, lblName2, lblOrderingFrom,
          lblPhone2, lblVerified, phoneCodePicker, tvAddress, tvEditInfo, tvEmail,
          tvMerchantAddress, tvName, tvPhone);
    }
    // id still names the lookup that broke out of the block, and getResourceName converts it into
    // a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
