/*
 * Binds the activity_merchant_detail layout to typed references for a toolbar and a frame
 * container under a RelativeLayout root. inflate builds the tree and passes its root to bind,
 * which checks both IDs in turn and throws a NullPointerException naming the first one missing.
 * Callers then use the final public fields and getRoot.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class ActivityMerchantDetailBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Toolbar detailToolbar;

    @NonNull
    public final FrameLayout merchantDetailContainer;

    /**
     * Only bind calls this, after both lookups returned non-null.
     */
    private ActivityMerchantDetailBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar detailToolbar,
            @NonNull FrameLayout merchantDetailContainer) {
        this.rootView = rootView;
        this.detailToolbar = detailToolbar;
        this.merchantDetailContainer = merchantDetailContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMerchantDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent without attaching, so the root gets no layout params taken
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMerchantDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching; attaching happens below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_merchant_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMerchantDetailBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on a break it names the view that was missing:
        // detail_toolbar is checked first, then merchant_detail_container.
        missingId: {
            id = R.id.detail_toolbar;
            Toolbar detailToolbar = rootView.findViewById(id);
            if (detailToolbar != null) {
                id = R.id.merchant_detail_container;
                FrameLayout merchantDetailContainer = rootView.findViewById(id);
                if (merchantDetailContainer != null) {
                    // The cast throws ClassCastException if the root is not a RelativeLayout.
                    return new ActivityMerchantDetailBinding((RelativeLayout) rootView, detailToolbar,
                            merchantDetailContainer);
                }
                break missingId;
            }
            break missingId;
        }
        // For example, with merchant_detail_container absent, id still holds that ID, and its
        // resource name ends the exception message.
        String missingId_ = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId_));
    }
}
