/*
 * Binds the order-detail layout, whose root is a CoordinatorLayout, and exposes its buttons,
 * section containers, amount table rows, labels, value texts and the order-line RecyclerView as
 * final typed fields. Both inflate overloads inflate the layout and delegate to bind, which
 * resolves each view by id in a fixed order inside one labeled block. The first absent view aborts
 * the block, and a NullPointerException naming its resource is thrown, so no partly filled binding
 * is ever returned. The drawerLayout field is not looked up by id; it is the root itself, cast.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns the same CoordinatorLayout that
   * drawerLayout points to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnReceipt;

  @NonNull
  public final Button btnReorder;

  /**
   * The same object as the root, set by casting rootView in bind rather than by an id lookup, so
   * it can never be missing, only of the wrong type.
   */
  @NonNull
  public final CoordinatorLayout drawerLayout;

  /**
   * Found under the snake_case id layout_actions. The ids in this layout mix snake_case and
   * camelCase, while the field names are always camelCase, so search the layout by the R.id name
   * used in bind.
   */
  @NonNull
  public final RelativeLayout layoutActions;

  @NonNull
  public final LinearLayout layoutAddress;

  /**
   * The only TableLayout reference in the binding. The TableRow fields below are resolved from the
   * root independently, so nothing here checks whether they sit inside this table.
   */
  @NonNull
  public final TableLayout layoutAmounts;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * TableRow references are resolved the same way as the other fields. A view with this id of
   * another class fails with ClassCastException in bind, not with the missing-id error.
   */
  @NonNull
  public final TableRow layoutCoupon;

  @NonNull
  public final TableRow layoutDelivery;

  @NonNull
  public final LinearLayout layoutInstructions;

  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final TableRow layoutServiceFee;

  @NonNull
  public final TableRow layoutSubTotal;

  @NonNull
  public final TableRow layoutTax;

  @NonNull
  public final TableRow layoutTip;

  @NonNull
  public final TableRow layoutTotal;

  /**
   * Every field, like this one, is final and set once by the constructor. A binding therefore
   * keeps pointing at the views found when bind ran, and re-inflating the layout needs a new
   * binding.
   */
  @NonNull
  public final TextView lblAddress;

  @NonNull
  public final TextView lblCoupon;

  @NonNull
  public final TextView lblDeliveryFee;

  @NonNull
  public final TextView lblInstructions;

  @NonNull
  public final TextView lblOrderItems;

  @NonNull
  public final TextView lblServiceFee;

  @NonNull
  public final TextView lblSubTotal;

  @NonNull
  public final TextView lblTax;

  @NonNull
  public final TextView lblTip;

  @NonNull
  public final TextView lblTotal;

  /**
   * Bound from the snake_case id order_line_list.
   */
  @NonNull
  public final RecyclerView orderLineList;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvDeliveryFee;

  /**
   * Required like every other view here, so a layout without a view with this id makes bind throw
   * even when all other views exist.
   */
  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvServiceFee;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubTotal;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so instances come only from bind, which has checked every argument for null. Most
   * arguments are TextViews, so swapping two of them here or in the call in bind would still
   * compile but would silently bind the wrong views. Keep the parameter order and the call site in
   * step.
   */
  private FragmentOrderDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView btnClose, @NonNull Button btnReceipt, @NonNull Button btnReorder,
      @NonNull CoordinatorLayout drawerLayout, @NonNull RelativeLayout layoutActions,
      @NonNull LinearLayout layoutAddress, @NonNull TableLayout layoutAmounts,
      @NonNull LinearLayout layoutBottom, @NonNull TableRow layoutCoupon,
      @NonNull TableRow layoutDelivery, @NonNull LinearLayout layoutInstructions,
      @NonNull LinearLayout layoutItems, @NonNull TableRow layoutServiceFee,
      @NonNull TableRow layoutSubTotal, @NonNull TableRow layoutTax, @NonNull TableRow layoutTip,
      @NonNull TableRow layoutTotal, @NonNull TextView lblAddress, @NonNull TextView lblCoupon,
      @NonNull TextView lblDeliveryFee, @NonNull TextView lblInstructions,
      @NonNull TextView lblOrderItems, @NonNull TextView lblServiceFee, @NonNull TextView lblSubTotal,
      @NonNull TextView lblTax, @NonNull TextView lblTip, @NonNull TextView lblTotal,
      @NonNull RecyclerView orderLineList, @NonNull TextView tvAddress, @NonNull TextView tvCoupon,
      @NonNull TextView tvDeliveryFee, @NonNull TextView tvError, @NonNull TextView tvInstructions,
      @NonNull TextView tvOrderId, @NonNull TextView tvServiceFee, @NonNull TextView tvStatus,
      @NonNull TextView tvSubTotal, @NonNull TextView tvTax, @NonNull TextView tvTime,
      @NonNull TextView tvTip, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnReceipt = btnReceipt;
    this.btnReorder = btnReorder;
    this.drawerLayout = drawerLayout;
    this.layoutActions = layoutActions;
    this.layoutAddress = layoutAddress;
    this.layoutAmounts = layoutAmounts;
    this.layoutBottom = layoutBottom;
    this.layoutCoupon = layoutCoupon;
    this.layoutDelivery = layoutDelivery;
    this.layoutInstructions = layoutInstructions;
    this.layoutItems = layoutItems;
    this.layoutServiceFee = layoutServiceFee;
    this.layoutSubTotal = layoutSubTotal;
    this.layoutTax = layoutTax;
    this.layoutTip = layoutTip;
    this.layoutTotal = layoutTotal;
    this.lblAddress = lblAddress;
    this.lblCoupon = lblCoupon;
    this.lblDeliveryFee = lblDeliveryFee;
    this.lblInstructions = lblInstructions;
    this.lblOrderItems = lblOrderItems;
    this.lblServiceFee = lblServiceFee;
    this.lblSubTotal = lblSubTotal;
    this.lblTax = lblTax;
    this.lblTip = lblTip;
    this.lblTotal = lblTotal;
    this.orderLineList = orderLineList;
    this.tvAddress = tvAddress;
    this.tvCoupon = tvCoupon;
    this.tvDeliveryFee = tvDeliveryFee;
    this.tvError = tvError;
    this.tvInstructions = tvInstructions;
    this.tvOrderId = tvOrderId;
    this.tvServiceFee = tvServiceFee;
    this.tvStatus = tvStatus;
    this.tvSubTotal = tvSubTotal;
    this.tvTax = tvTax;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attachToRoot is always false and attaching
    // is done by addView below. attachToParent true with a null parent throws NullPointerException
    // from addView.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id holding the id just searched,
    // and the code after the block turns that id into the exception message.
    missingId: {
      // Lookups run in this fixed order, and only the first missing view is reported. For example,
      // if both btnReceipt and tvTotal are absent, the message names btnReceipt.
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnReceipt;
      Button btnReceipt = rootView.findViewById(id);
      if (btnReceipt == null) {
        break missingId;
      }

      id = R.id.btnReorder;
      Button btnReorder = rootView.findViewById(id);
      if (btnReorder == null) {
        break missingId;
      }

      // This cast runs after the three button lookups. A root that is not a CoordinatorLayout
      // therefore throws ClassCastException here, unless a missing button has already ended the
      // block with the missing-id error.
      CoordinatorLayout drawerLayout = (CoordinatorLayout) rootView;

      id = R.id.layout_actions;
      RelativeLayout layoutActions = rootView.findViewById(id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_address;
      LinearLayout layoutAddress = rootView.findViewById(id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layout_amounts;
      // findViewById infers TableLayout from the assignment, so a view with this id of a different
      // class throws ClassCastException rather than taking the missing-id path.
      TableLayout layoutAmounts = rootView.findViewById(id);
      if (layoutAmounts == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutCoupon;
      TableRow layoutCoupon = rootView.findViewById(id);
      if (layoutCoupon == null) {
        break missingId;
      }

      id = R.id.layoutDelivery;
      TableRow layoutDelivery = rootView.findViewById(id);
      if (layoutDelivery == null) {
        break missingId;
      }

      id = R.id.layout_instructions;
      LinearLayout layoutInstructions = rootView.findViewById(id);
      if (layoutInstructions == null) {
        break missingId;
      }

      id = R.id.layoutItems;
      LinearLayout layoutItems = rootView.findViewById(id);
      if (layoutItems == null) {
        break missingId;
      }

      id = R.id.layoutServiceFee;
      TableRow layoutServiceFee = rootView.findViewById(id);
      if (layoutServiceFee == null) {
        break missingId;
      }

      id = R.id.layoutSubTotal;
      TableRow layoutSubTotal = rootView.findViewById(id);
      if (layoutSubTotal == null) {
        break missingId;
      }

      id = R.id.layoutTax;
      TableRow layoutTax = rootView.findViewById(id);
      if (layoutTax == null) {
        break missingId;
      }

      id = R.id.layoutTip;
      TableRow layoutTip = rootView.findViewById(id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.layoutTotal;
      TableRow layoutTotal = rootView.findViewById(id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.lblAddress;
      TextView lblAddress = rootView.findViewById(id);
      if (lblAddress == null) {
        break missingId;
      }

      id = R.id.lblCoupon;
      TextView lblCoupon = rootView.findViewById(id);
      if (lblCoupon == null) {
        break missingId;
      }

      id = R.id.lblDeliveryFee;
      TextView lblDeliveryFee = rootView.findViewById(id);
      if (lblDeliveryFee == null) {
        break missingId;
      }

      id = R.id.lblInstructions;
      TextView lblInstructions = rootView.findViewById(id);
      if (lblInstructions == null) {
        break missingId;
      }

      id = R.id.lblOrderItems;
      TextView lblOrderItems = rootView.findViewById(id);
      if (lblOrderItems == null) {
        break missingId;
      }

      id = R.id.lblServiceFee;
      TextView lblServiceFee = rootView.findViewById(id);
      if (lblServiceFee == null) {
        break missingId;
      }

      id = R.id.lblSubTotal;
      TextView lblSubTotal = rootView.findViewById(id);
      if (lblSubTotal == null) {
        break missingId;
      }

      id = R.id.lblTax;
      TextView lblTax = rootView.findViewById(id);
      if (lblTax == null) {
        break missingId;
      }

      id = R.id.lblTip;
      TextView lblTip = rootView.findViewById(id);
      if (lblTip == null) {
        break missingId;
      }

      id = R.id.lblTotal;
      TextView lblTotal = rootView.findViewById(id);
      if (lblTotal == null) {
        break missingId;
      }

      // The list view is only looked up here; nothing in this class sets an adapter or layout
      // manager on it.
      id = R.id.order_line_list;
      RecyclerView orderLineList = rootView.findViewById(id);
      if (orderLineList == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCoupon;
      TextView tvCoupon = rootView.findViewById(id);
      if (tvCoupon == null) {
        break missingId;
      }

      id = R.id.tvDeliveryFee;
      TextView tvDeliveryFee = rootView.findViewById(id);
      if (tvDeliveryFee == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvInstructions;
      TextView tvInstructions = rootView.findViewById(id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tvOrderId;
      TextView tvOrderId = rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tvServiceFee;
      TextView tvServiceFee = rootView.findViewById(id);
      if (tvServiceFee == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubTotal;
      TextView tvSubTotal = rootView.findViewById(id);
      if (tvSubTotal == null) {
        break missingId;
      }

      id = R.id.tvTax;
      TextView tvTax = rootView.findViewById(id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // Casts the same root a second time. This succeeds whenever the cast that produced
      // drawerLayout did, and both references end up as one object.
      return new FragmentOrderDetailBinding((CoordinatorLayout) rootView, btnClose, btnReceipt,
          btnReorder, drawerLayout, layoutActions, layoutAddress, layoutAmounts, layoutBottom,
          layoutCoupon, layoutDelivery, layoutInstructions, layoutItems, layoutServiceFee,
          layoutSubTotal, layoutTax, layoutTip, layoutTotal, lblAddress, lblCoupon, lblDeliveryFee,
          lblInstructions, lblOrderItems, lblServiceFee, lblSubTotal, lblTax, lblTip, lblTotal,
          orderLineList, tvAddress, tvCoupon, tvDeliveryFee, tvError, tvInstructions, tvOrderId,
          tvServiceFee, tvStatus, tvSubTotal, tvTax, tvTime, tvTip, tvTotal);
    }
    // The message carries the full resource name. For example, a missing tvTotal yields "Missing
    // required view with ID: com.braronia.app:id/tvTotal".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
