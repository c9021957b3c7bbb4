/*
 * Binds the order-type layout, whose root is a LinearLayout, and exposes a next button and two
 * RecyclerViews as final typed fields. The inflate overloads inflate the layout and delegate to
 * bind. bind checks the three views by id in order and throws a NullPointerException naming the
 * first one that is absent, so a returned binding holds only non-null views.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentOrderTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView recyclerOrderType;

  @NonNull
  public final RecyclerView recyclerPayMethod;

  private FragmentOrderTypeBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull RecyclerView recyclerOrderType, @NonNull RecyclerView recyclerPayMethod) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.recyclerOrderType = recyclerOrderType;
    this.recyclerPayMethod = recyclerPayMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately, so attachToParent true
    // with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_order_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and only the first missing id is reported. For example, with
      // both recyclerOrderType and recyclerPayMethod absent, the message names recyclerOrderType.
      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.recyclerOrderType;
      // Both lists share the RecyclerView type and are told apart only by id, so their ids must
      // stay distinct for each field to get its own view.
      RecyclerView recyclerOrderType = rootView.findViewById(id);
      if (recyclerOrderType == null) {
        break missingId;
      }

      id = R.id.recyclerPayMethod;
      RecyclerView recyclerPayMethod = rootView.findViewById(id);
      if (recyclerPayMethod == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this throws ClassCastException after all lookups have
      // passed.
      return new FragmentOrderTypeBinding((LinearLayout) rootView, btnNext, recyclerOrderType,
          recyclerPayMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
