/*
 * Holds typed references to the twenty-five id-bearing views of the fragment_last_step layout and
 * its LinearLayout root. Among them are buttons, edit fields (one of them the app's
 * CurrencyEditText), three AppCompatSpinners, nested containers and text views. Callers either
 * call inflate, which inflates the layout, optionally attaches it to a parent, and then delegates
 * to bind, or call bind directly on an existing tree. bind resolves each view in declaration order
 * and either constructs the binding or throws with the resource name of the first id it could not
 * find.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;
import com.braronia.app.widgets.currencyinput.CurrencyEditText;

/**
 * Every field is final and set once by the private constructor. All references therefore point
 * into the single tree that bind searched, and inflating again yields a separate binding over
 * separate views.
 */
public final class FragmentLastStepBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's root element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyCoupon;

  @NonNull
  public final Button btnCheckout;

  /**
   * Typed as TextView despite its name, so the layout element with this id needs to be a TextView
   * or a subclass of it. A view of any other class makes bind fail with a ClassCastException.
   */
  @NonNull
  public final TextView btnRemoveCpn;

  @NonNull
  public final EditText edtCouponCode;

  @NonNull
  public final EditText edtInstructions;

  /**
   * Typed as the app's CurrencyEditText rather than the platform EditText. The element carrying
   * this id in the layout has to be of that class, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CurrencyEditText edtTip;

  @NonNull
  public final LinearLayout layoutCoupon;

  @NonNull
  public final LinearLayout layoutInstructions;

  @NonNull
  public final LinearLayout layoutOrderingFrom;

  /**
   * The only container here typed as RelativeLayout. Changing this element's class in the layout
   * means changing both this field and the matching local in bind.
   */
  @NonNull
  public final RelativeLayout layoutSelectTime;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final LinearLayout layoutTodayOrderingHours;

  @NonNull
  public final TextView lblChooseTime;

  @NonNull
  public final TextView lblHours;

  @NonNull
  public final TextView lblOrderingFrom;

  @NonNull
  public final AppCompatSpinner spinnerDays;

  @NonNull
  public final AppCompatSpinner spinnerTime;

  @NonNull
  public final AppCompatSpinner spinnerTips;

  @NonNull
  public final TextView tvCouponCode;

  @NonNull
  public final TextView tvInstructionNote;

  @NonNull
  public final TextView tvMerchantAddress;

  @NonNull
  public final TextView tvScheduleAvailable;

  @NonNull
  public final TextView tvStoreState;

  @NonNull
  public final TextView tvTodayHours;

  /**
   * Private, so instances come only from bind, after all twenty-five lookups have succeeded. The
   * argument order must match the call at the end of bind, since several neighbouring parameters
   * share a type and a swap would still compile.
   */
  private FragmentLastStepBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApplyCoupon, @NonNull Button btnCheckout, @NonNull TextView btnRemoveCpn,
      @NonNull EditText edtCouponCode, @NonNull EditText edtInstructions,
      @NonNull CurrencyEditText edtTip, @NonNull LinearLayout layoutCoupon,
      @NonNull LinearLayout layoutInstructions, @NonNull LinearLayout layoutOrderingFrom,
      @NonNull RelativeLayout layoutSelectTime, @NonNull LinearLayout layoutTime,
      @NonNull LinearLayout layoutTips, @NonNull LinearLayout layoutTodayOrderingHours,
      @NonNull TextView lblChooseTime, @NonNull TextView lblHours, @NonNull TextView lblOrderingFrom,
      @NonNull AppCompatSpinner spinnerDays, @NonNull AppCompatSpinner spinnerTime,
      @NonNull AppCompatSpinner spinnerTips, @NonNull TextView tvCouponCode,
      @NonNull TextView tvInstructionNote, @NonNull TextView tvMerchantAddress,
      @NonNull TextView tvScheduleAvailable, @NonNull TextView tvStoreState,
      @NonNull TextView tvTodayHours) {
    this.rootView = rootView;
    this.btnApplyCoupon = btnApplyCoupon;
    this.btnCheckout = btnCheckout;
    this.btnRemoveCpn = btnRemoveCpn;
    this.edtCouponCode = edtCouponCode;
    this.edtInstructions = edtInstructions;
    this.edtTip = edtTip;
    this.layoutCoupon = layoutCoupon;
    this.layoutInstructions = layoutInstructions;
    this.layoutOrderingFrom = layoutOrderingFrom;
    this.layoutSelectTime = layoutSelectTime;
    this.layoutTime = layoutTime;
    this.layoutTips = layoutTips;
    this.layoutTodayOrderingHours = layoutTodayOrderingHours;
    this.lblChooseTime = lblChooseTime;
    this.lblHours = lblHours;
    this.lblOrderingFrom = lblOrderingFrom;
    this.spinnerDays = spinnerDays;
    this.spinnerTime = spinnerTime;
    this.spinnerTips = spinnerTips;
    this.tvCouponCode = tvCouponCode;
    this.tvInstructionNote = tvInstructionNote;
    this.tvMerchantAddress = tvMerchantAddress;
    this.tvScheduleAvailable = tvScheduleAvailable;
    this.tvStoreState = tvStoreState;
    this.tvTodayHours = tvTodayHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLastStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLastStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when a parent is given. The parent then only supplies layout
    // parameters, and the single addView below does the attaching. attachToParent true with a null
    // parent fails at that addView call.
    View root = inflater.inflate(R.layout.fragment_last_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If edtTip and tvTodayHours are both missing, the block breaks at edtTip, the sixth check, with
   * id holding R.id.edtTip. The exception names only that view, and the lookups after it never
   * run.
   */
  @NonNull
  public static FragmentLastStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnApplyCoupon;
      Button btnApplyCoupon = rootView.findViewById(id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.btnCheckout;
      Button btnCheckout = rootView.findViewById(id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btnRemoveCpn;
      TextView btnRemoveCpn = rootView.findViewById(id);
      if (btnRemoveCpn == null) {
        break missingId;
      }

      id = R.id.edtCouponCode;
      EditText edtCouponCode = rootView.findViewById(id);
      if (edtCouponCode == null) {
        break missingId;
      }

      id = R.id.edtInstructions;
      EditText edtInstructions = rootView.findViewById(id);
      if (edtInstructions == null) {
        break missingId;
      }

      id = R.id.edtTip;
      CurrencyEditText edtTip = rootView.findViewById(id);
      if (edtTip == null) {
        break missingId;
      }

      id = R.id.layout_coupon;
      LinearLayout layoutCoupon = rootView.findViewById(id);
      if (layoutCoupon == null) {
        break missingId;
      }

      id = R.id.layout_instructions;
      // The item layout's binding reads the same R.id.layout_instructions constant. Because
      // findViewById searches only rootView and its descendants, each binding finds the view in
      // its own tree.
      LinearLayout layoutInstructions = rootView.findViewById(id);
      if (layoutInstructions == null) {
        break missingId;
      }

      id = R.id.layoutOrderingFrom;
      LinearLayout layoutOrderingFrom = rootView.findViewById(id);
      if (layoutOrderingFrom == null) {
        break missingId;
      }

      id = R.id.layout_select_time;
      RelativeLayout layoutSelectTime = rootView.findViewById(id);
      if (layoutSelectTime == null) {
        break missingId;
      }

      id = R.id.layout_time;
      LinearLayout layoutTime = rootView.findViewById(id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      LinearLayout layoutTips = rootView.findViewById(id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.layout_today_ordering_hours;
      LinearLayout layoutTodayOrderingHours = rootView.findViewById(id);
      if (layoutTodayOrderingHours == null) {
        break missingId;
      }

      id = R.id.lbl_choose_time;
      TextView lblChooseTime = rootView.findViewById(id);
      if (lblChooseTime == null) {
        break missingId;
      }

      id = R.id.lbl_hours;
      TextView lblHours = rootView.findViewById(id);
      if (lblHours == null) {
        break missingId;
      }

      id = R.id.lblOrderingFrom;
      TextView lblOrderingFrom = rootView.findViewById(id);
      if (lblOrderingFrom == null) {
        break missingId;
      }

      id = R.id.spinner_days;
      AppCompatSpinner spinnerDays = rootView.findViewById(id);
      if (spinnerDays == null) {
        break missingId;
      }

      id = R.id.spinner_time;
      AppCompatSpinner spinnerTime = rootView.findViewById(id);
      if (spinnerTime == null) {
        break missingId;
      }

      id = R.id.spinner_tips;
      AppCompatSpinner spinnerTips = rootView.findViewById(id);
      if (spinnerTips == null) {
        break missingId;
      }

      id = R.id.tvCouponCode;
      TextView tvCouponCode = rootView.findViewById(id);
      if (tvCouponCode == null) {
        break missingId;
      }

      id = R.id.tv_instruction_note;
      TextView tvInstructionNote = rootView.findViewById(id);
      if (tvInstructionNote == null) {
        break missingId;
      }

      id = R.id.tvMerchantAddress;
      TextView tvMerchantAddress = rootView.findViewById(id);
      if (tvMerchantAddress == null) {
        break missingId;
      }

      id = R.id.tv_schedule_available;
      TextView tvScheduleAvailable = rootView.findViewById(id);
      if (tvScheduleAvailable == null) {
        break missingId;
      }

      id = R.id.tv_store_state;
      TextView tvStoreState = rootView.findViewById(id);
      if (tvStoreState == null) {
        break missingId;
      }

      id = R.id.tv_today_hours;
      TextView tvTodayHours = rootView.findViewById(id);
      if (tvTodayHours == null) {
        break missingId;
      }

      return new FragmentLastStepBinding((LinearLayout) rootView, btnApplyCoupon, btnCheckout,
          btnRemoveCpn, edtCouponCode, edtInstructions, edtTip, layoutCoupon, layoutInstructions,
          layoutOrderingFrom, layoutSelectTime, layoutTime, layoutTips, layoutTodayOrderingHours,
          lblChooseTime, lblHours, lblOrderingFrom, spinnerDays, spinnerTime, spinnerTips,
          tvCouponCode, tvInstructionNote, tvMerchantAddress, tvScheduleAvailable, tvStoreState,
          tvTodayHours);
    }
    // Runs only after a break. id is the constant set just before the failing null check, and
    // getResourceName renders it as package:type/entry so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
