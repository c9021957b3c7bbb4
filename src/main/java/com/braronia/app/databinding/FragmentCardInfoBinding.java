/*
 * Binds the card-info fragment layout, a LinearLayout root holding a next button and a
 * CreditCardForm from the creditcardentry library. Both inflate methods funnel into bind, which
 * looks up the two views in order and throws naming the first one absent.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.braronia.app.R;

public final class FragmentCardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  /**
   * Typed as the library's form class, so callers reach its API without a cast.
   */
  @NonNull
  public final CreditCardForm creditCardForm;

  private FragmentCardInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull CreditCardForm creditCardForm) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.creditCardForm = creditCardForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params until the check below.
    View root = inflater.inflate(R.layout.fragment_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btnNext is searched first, so a layout lacking both views reports btnNext.
      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.credit_card_form;
      // The assignment throws ClassCastException if the view found under this id is not a
      // CreditCardForm. No missing-view message is produced in that case.
      CreditCardForm creditCardForm = rootView.findViewById(id);
      if (creditCardForm == null) {
        break missingId;
      }

      // Reached only with both views non-null. The root cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentCardInfoBinding((LinearLayout) rootView, btnNext, creditCardForm);
    }
    // id is credit_card_form or btnNext, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
