/*
 * Gives typed access to layout_modifier_group, rooted in a NestedScrollView and holding an
 * ImageView, a RelativeLayout, a RecyclerView and a TextView. Inflating and binding an existing
 * root both end in bind, which looks each child up by id. When one is not found it throws a
 * NullPointerException naming that id. Otherwise it returns a holder whose fields are final.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class LayoutModifierGroupBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final RelativeLayout layoutMdfGrpName;

  @NonNull
  public final RecyclerView recyclerModifiers;

  @NonNull
  public final TextView tvName;

  private LayoutModifierGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnExpand, @NonNull RelativeLayout layoutMdfGrpName,
      @NonNull RecyclerView recyclerModifiers, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.layoutMdfGrpName = layoutMdfGrpName;
    this.recyclerModifiers = recyclerModifiers;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutModifierGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the returned root is detached and carries only the layout params
    // its own layout defines.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutModifierGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here with false for attach gives the root params matching that parent.
    // The view is added only in the branch below, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_modifier_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutModifierGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The four lookups run btnExpand, layout_mdf_grp_name, recyclerModifiers, tvName. The
    // RelativeLayout's id is layout_mdf_grp_name while its field is layoutMdfGrpName, so an error
    // message shows the id form.
    missingId: {
      id = R.id.btnExpand;
      ImageView btnExpand = rootView.findViewById(id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.layout_mdf_grp_name;
      RelativeLayout layoutMdfGrpName = rootView.findViewById(id);
      if (layoutMdfGrpName == null) {
        break missingId;
      }

      id = R.id.recyclerModifiers;
      RecyclerView recyclerModifiers = rootView.findViewById(id);
      if (recyclerModifiers == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // A root of any type other than NestedScrollView throws ClassCastException here.
      return new LayoutModifierGroupBinding((NestedScrollView) rootView, btnExpand,
          layoutMdfGrpName, recyclerModifiers, tvName);
    }
    // Only the first missing id reaches the message; any later absent views go unreported until it
    // is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
