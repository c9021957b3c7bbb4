/*
 * Gives typed access to the order-success layout. inflate builds R.layout.fragment_success_order
 * and passes the root to bind. bind finds ten views, among them table rows and a
 * LottieAnimationView. It builds the binding only when all are found, so every public field is
 * non-null. On the first missing ID, it throws a NullPointerException naming it.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.braronia.app.R;

public final class FragmentSuccessOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnHome;

  @NonNull
  public final Button btnReceipt;

  /**
   * The lookup in bind casts to LottieAnimationView, so the layout must use that class or a
   * subclass under iconSuccess.
   */
  @NonNull
  public final LottieAnimationView iconSuccess;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final TableLayout layoutHeaderContent;

  /**
   * bind searches the whole subtree of the root, so this row is found however deeply it sits
   * inside the table.
   */
  @NonNull
  public final TableRow tableSubtotal;

  @NonNull
  public final TableRow tableTotal;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTotal;

  /**
   * Only assigns fields; bind is its only caller and passes views it has already checked for null.
   */
  private FragmentSuccessOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnHome, @NonNull Button btnReceipt, @NonNull LottieAnimationView iconSuccess,
      @NonNull RelativeLayout layoutHeader, @NonNull TableLayout layoutHeaderContent,
      @NonNull TableRow tableSubtotal, @NonNull TableRow tableTotal, @NonNull TextView tvDate,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnHome = btnHome;
    this.btnReceipt = btnReceipt;
    this.iconSuccess = iconSuccess;
    this.layoutHeader = layoutHeader;
    this.layoutHeaderContent = layoutHeaderContent;
    this.tableSubtotal = tableSubtotal;
    this.tableTotal = tableTotal;
    this.tvDate = tvDate;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters only. It returns the inflated
    // LinearLayout, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_success_order, parent, false);
    // When attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom and the first null breaks out. If tableTotal is missing, seven
    // lookups succeed and id ends at R.id.tableTotal.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnHome;
      Button btnHome = rootView.findViewById(id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnReceipt;
      Button btnReceipt = rootView.findViewById(id);
      if (btnReceipt == null) {
        break missingId;
      }

      id = R.id.iconSuccess;
      LottieAnimationView iconSuccess = rootView.findViewById(id);
      if (iconSuccess == null) {
        break missingId;
      }

      id = R.id.layout_header;
      RelativeLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_header_content;
      TableLayout layoutHeaderContent = rootView.findViewById(id);
      if (layoutHeaderContent == null) {
        break missingId;
      }

      id = R.id.tableSubtotal;
      TableRow tableSubtotal = rootView.findViewById(id);
      if (tableSubtotal == null) {
        break missingId;
      }

      id = R.id.tableTotal;
      TableRow tableTotal = rootView.findViewById(id);
      if (tableTotal == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class throws a ClassCastException here, after
      // all ten lookups.
      return new FragmentSuccessOrderBinding((LinearLayout) rootView, btnClose, btnHome, btnReceipt,
          iconSuccess, layoutHeader, layoutHeaderContent, tableSubtotal, tableTotal, tvDate, tvTotal);
    }
    // getResourceName fails with Resources.NotFoundException if id has no entry in rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
