/*
 * Gives typed, final references to every required view of the activity_checkout layout: a toolbar
 * area, a fragment container, and a table built from rows and text views. Either inflate overload
 * builds the tree and then calls bind. bind looks up each view by ID in a fixed order and
 * constructs the binding only once all of them are present. The first view found missing stops the
 * search, and its resource name goes into a NullPointerException, so no partly filled binding can
 * exist. Callers reach the views through the public fields and the root through getRoot.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * Each public field is final and non-null in any instance, because the constructor is private and
 * is reached only from bind after every lookup succeeded.
 */
public final class ActivityCheckoutBinding implements ViewBinding {
    /**
     * The object passed to bind, cast to CoordinatorLayout; getRoot hands it back unchanged.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FragmentContainerView checkoutNavHostFragment;

    @NonNull
    public final RelativeLayout layoutHeader;

    /**
     * Looked up apart from layoutHeader; bind never checks that it sits inside that view, since
     * findViewById searches the whole tree under the root.
     */
    @NonNull
    public final TableLayout layoutHeaderContent;

    @NonNull
    public final TextView lblCoupon;

    @NonNull
    public final TextView lblDeliveryFee;

    @NonNull
    public final TextView lblServiceFee;

    @NonNull
    public final TextView lblTip;

    @NonNull
    public final TextView lblTotal;

    /**
     * The only ImageView held here. findViewById is generic, so if a view with this ID has another
     * type, the assignment in bind throws ClassCastException instead of returning null.
     */
    @NonNull
    public final ImageView navIcon;

    /**
     * The seven TableRow fields are checked in bind after navIcon and before title, matching the
     * alphabetical order of their ID names.
     */
    @NonNull
    public final TableRow tableCoupon;

    @NonNull
    public final TableRow tableDeliveryFee;

    @NonNull
    public final TableRow tableServiceFee;

    @NonNull
    public final TableRow tableSubtotal;

    @NonNull
    public final TableRow tableTax;

    @NonNull
    public final TableRow tableTip;

    @NonNull
    public final TableRow tableTotal;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCoupon;

    @NonNull
    public final TextView tvDeliveryFee;

    @NonNull
    public final TextView tvServiceFee;

    @NonNull
    public final TextView tvSubtotal;

    @NonNull
    public final TextView tvTax;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTotal;

    /**
     * Takes the root plus 25 child views in field declaration order. bind passes them by position,
     * so adding or reordering a field means changing both lists together; neighbors of the same
     * type, such as two TextViews, would otherwise swap without any error.
     */
    private ActivityCheckoutBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FragmentContainerView checkoutNavHostFragment, @NonNull RelativeLayout layoutHeader,
            @NonNull TableLayout layoutHeaderContent, @NonNull TextView lblCoupon, @NonNull TextView lblDeliveryFee,
            @NonNull TextView lblServiceFee, @NonNull TextView lblTip, @NonNull TextView lblTotal,
            @NonNull ImageView navIcon, @NonNull TableRow tableCoupon, @NonNull TableRow tableDeliveryFee,
            @NonNull TableRow tableServiceFee, @NonNull TableRow tableSubtotal, @NonNull TableRow tableTax,
            @NonNull TableRow tableTip, @NonNull TableRow tableTotal, @NonNull TextView title,
            @NonNull Toolbar toolbar, @NonNull TextView tvCoupon, @NonNull TextView tvDeliveryFee,
            @NonNull TextView tvServiceFee, @NonNull TextView tvSubtotal, @NonNull TextView tvTax,
            @NonNull TextView tvTip, @NonNull TextView tvTotal) {
        // Plain assignments with no checks, relying on bind having rejected every null beforehand.
        this.rootView = rootView;
        this.checkoutNavHostFragment = checkoutNavHostFragment;
        this.layoutHeader = layoutHeader;
        this.layoutHeaderContent = layoutHeaderContent;
        this.lblCoupon = lblCoupon;
        this.lblDeliveryFee = lblDeliveryFee;
        this.lblServiceFee = lblServiceFee;
        this.lblTip = lblTip;
        this.lblTotal = lblTotal;
        this.navIcon = navIcon;
        this.tableCoupon = tableCoupon;
        this.tableDeliveryFee = tableDeliveryFee;
        this.tableServiceFee = tableServiceFee;
        this.tableSubtotal = tableSubtotal;
        this.tableTax = tableTax;
        this.tableTip = tableTip;
        this.tableTotal = tableTotal;
        this.title = title;
        this.toolbar = toolbar;
        this.tvCoupon = tvCoupon;
        this.tvDeliveryFee = tvDeliveryFee;
        this.tvServiceFee = tvServiceFee;
        this.tvSubtotal = tvSubtotal;
        this.tvTax = tvTax;
        this.tvTip = tvTip;
        this.tvTotal = tvTotal;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent without attaching, so the inflated root gets no layout
        // params taken from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching the root; a non-null parent still supplies
        // fitting layout params, and attaching happens below only on request.
        View root = inflater.inflate(R.layout.activity_checkout, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        // Inflation and binding share one path, so a layout that lacks a required ID fails here
        // with the same exception a direct bind call would raise.
        return bind(root);
    }

    @NonNull
    public static ActivityCheckoutBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block so that any failed lookup can leave with one break. Each step writes id
        // before calling findViewById, so after a break id holds the ID of the first view that
        // came back null.
        missingId: {
            // The first lookup; if checkout_nav_host_fragment is absent, nothing else is searched
            // and this ID is reported.
            id = R.id.checkout_nav_host_fragment;
            FragmentContainerView checkoutNavHostFragment = rootView.findViewById(id);
            if (checkoutNavHostFragment != null) {
                // Lookups run in alphabetical order of ID names, which decides which ID is
                // reported when several are missing.
                id = R.id.layout_header;
                RelativeLayout layoutHeader = rootView.findViewById(id);
                if (layoutHeader != null) {
                    id = R.id.layout_header_content;
                    TableLayout layoutHeaderContent = rootView.findViewById(id);
                    if (layoutHeaderContent != null) {
                        id = R.id.lblCoupon;
                        TextView lblCoupon = rootView.findViewById(id);
                        if (lblCoupon != null) {
                            id = R.id.lblDeliveryFee;
                            TextView lblDeliveryFee = rootView.findViewById(id);
                            if (lblDeliveryFee != null) {
                                id = R.id.lblServiceFee;
                                TextView lblServiceFee = rootView.findViewById(id);
                                if (lblServiceFee != null) {
                                    id = R.id.lblTip;
                                    TextView lblTip = rootView.findViewById(id);
                                    if (lblTip != null) {
                                        id = R.id.lblTotal;
                                        TextView lblTotal = rootView.findViewById(id);
                                        // For example, if lblTotal and tvTax are both missing,
                                        // this check fails first and the exception names lblTotal;
                                        // tvTax is reported only once lblTotal is present.
                                        if (lblTotal != null) {
                                            id = R.id.navIcon;
                                            // A view with this ID that is not an ImageView throws
                                            // ClassCastException here rather than taking the
                                            // missing-view path below.
                                            ImageView navIcon = rootView.findViewById(id);
                                            if (navIcon != null) {
                                                id = R.id.tableCoupon;
                                                TableRow tableCoupon = rootView.findViewById(id);
                                                if (tableCoupon != null) {
                                                    id = R.id.tableDeliveryFee;
                                                    TableRow tableDeliveryFee = rootView.findViewById(id);
                                                    if (tableDeliveryFee != null) {
                                                        id = R.id.tableServiceFee;
                                                        TableRow tableServiceFee = rootView.findViewById(id);
                                                        if (tableServiceFee != null) {
                                                            id = R.id.tableSubtotal;
                                                            TableRow tableSubtotal = rootView.findViewById(id);
                                                            if (tableSubtotal != null) {
                                                                id = R.id.tableTax;
                                                                TableRow tableTax = rootView.findViewById(id);
                                                                if (tableTax != null) {
                                                                    id = R.id.tableTip;
                                                                    TableRow tableTip = rootView.findViewById(id);
                                                                    if (tableTip != null) {
                                                                        id = R.id.tableTotal;
                                                                        TableRow tableTotal = rootView.findViewById(id);
                                                                        // When this check passes, all seven table rows have
                                                                        // been found.
                                                                        if (tableTotal != null) {
                                                                            id = R.id.title;
                                                                            TextView title = rootView.findViewById(id);
                                                                            if (title != null) {
                                                                                id = R.id.toolbar;
                                                                                Toolbar toolbar = rootView.findViewById(id);
                                                                                // A match by ID alone; the type of the found view is
                                                                                // checked only through the cast in the assignment
                                                                                // above.
                                                                                if (toolbar != null) {
                                                                                    id = R.id.tvCoupon;
                                                                                    TextView tvCoupon = rootView.findViewById(id);
                                                                                    if (tvCoupon != null) {
                                                                                        id = R.id.tvDeliveryFee;
                                                                                        TextView tvDeliveryFee = rootView.findViewById(id);
                                                                                        if (tvDeliveryFee != null) {
                                                                                            id = R.id.tvServiceFee;
                                                                                            TextView tvServiceFee = rootView.findViewById(id);
                                                                                            if (tvServiceFee != null) {
                                                                                                id = R.id.tvSubtotal;
                                                                                                TextView tvSubtotal = rootView.findViewById(id);
                                                                                                if (tvSubtotal != null) {
                                                                                                    id = R.id.tvTax;
                                                                                                    TextView tvTax = rootView.findViewById(id);
                                                                                                    if (tvTax != null) {
                                                                                                        id = R.id.tvTip;
                                                                                                        TextView tvTip = rootView.findViewById(id);
                                                                                                        if (tvTip != null) {
                                                                                                            id = R.id.tvTotal;
                                                                                                            TextView tvTotal = rootView.findViewById(id);
                                                                                                            // The last lookup; reaching the constructor means
                                                                                                            // all 25 children were found.
                                                                                                            if (tvTotal != null) {
                                                                                                                // The root cast throws ClassCastException if the
                                                                                                                // tree is rooted in anything but a
                                                                                                                // CoordinatorLayout, even when every child was
                                                                                                                // found.
                                                                                                                return new ActivityCheckoutBinding((CoordinatorLayout) rootView,
                                                                                                                        checkoutNavHostFragment, layoutHeader, layoutHeaderContent,
                                                                                                                        lblCoupon, lblDeliveryFee, lblServiceFee, lblTip, lblTotal,
                                                                                                                        navIcon, tableCoupon, tableDeliveryFee, tableServiceFee,
                                                                                                                        tableSubtotal, tableTax, tableTip, tableTotal, title, toolbar,
                                                                                                                        tvCoupon, tvDeliveryFee, tvServiceFee, tvSubtotal, tvTax, tvTip,
                                                                                                                        tvTotal);
                                                                                                            }
                                                                                                            // Reached when tvTotal is null; id still holds
                                                                                                            // R.id.tvTotal.
                                                                                                            break missingId;
                                                                                                        }
                                                                                                    }
                                                                                                    // Reached when tvTax is null, and also when tvTip is
                                                                                                    // null, because that branch leaves its block without
                                                                                                    // a break of its own; id then holds R.id.tvTax or
                                                                                                    // R.id.tvTip to match.
                                                                                                    break missingId;
                                                                                                }
                                                                                                // Reached when tvSubtotal is null, with id set to
                                                                                                // R.id.tvSubtotal.
                                                                                                break missingId;
                                                                                            }
                                                                                            break missingId;
                                                                                        }
                                                                                        break missingId;
                                                                                    }
                                                                                    break missingId;
                                                                                }
                                                                                break missingId;
                                                                            }
                                                                            // Reached when tableTotal is null, so the message
                                                                            // names tableTotal.
                                                                            break missingId;
                                                                        }
                                                                        break missingId;
                                                                    }
                                                                    break missingId;
                                                                }
                                                                break missingId;
                                                            }
                                                            break missingId;
                                                        }
                                                        break missingId;
                                                    }
                                                    // Reached when tableCoupon is null, the first of the
                                                    // row lookups.
                                                    break missingId;
                                                }
                                                break missingId;
                                            }
                                            break missingId;
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        // Reached when lblCoupon is null; none of the later lookups has run yet.
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            // Reached only when the first lookup, checkout_nav_host_fragment, returned null.
            break missingId;
        }
        // Turns the stored numeric ID into its package:type/entry resource name for the message.
        String missingId_ = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name, so a missing tvTip yields the
        // prefix plus the resource name of R.id.tvTip.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId_));
    }
}
