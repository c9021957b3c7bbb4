/*
 * Inflates or binds the layout for a category row without an image and exposes its LinearLayout
 * root and its availability, description and name text views. Each inflate overload hands its
 * inflated view to bind. bind fills every field or throws, so a holder never has a null view.
 * Callers write category data straight into these public fields.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * Holds a category row without an image.
 */
public final class LayoutCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  private LayoutCategoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAvailable,
      @NonNull TextView tvDescription, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvAvailable = tvAvailable;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching. The parent is used only for layout
    // params, and addView below does the attaching, so a null parent is allowed only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.layout_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the block is left at the first miss. If several ids are
    // missing, for example tvAvailable and tvName, the error names tvAvailable.
    missingId: {
      id = R.id.tvAvailable;
      TextView tvAvailable = rootView.findViewById(id);
      if (tvAvailable == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new LayoutCategoryItemBinding((LinearLayout) rootView, tvAvailable, tvDescription,
          tvName);
    }
    // getResourceName turns the numeric id back into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
