/*
 * Inflates or binds the category row that carries an image and exposes the LinearLayout root, the
 * catImg image view and the availability, description and name text views. The inflate overloads
 * lead into bind. bind resolves the four children by id, in order, and either builds the holder or
 * throws NullPointerException naming the missing id. The constructor is private, so every holder
 * comes from bind with all views present.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

/**
 * Holds a category row with its image.
 */
public final class LayoutCategoryWithImageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView catImg;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  private LayoutCategoryWithImageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView catImg, @NonNull TextView tvAvailable, @NonNull TextView tvDescription,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.catImg = catImg;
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
  public static LayoutCategoryWithImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoryWithImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent's layout params still apply. A true
    // attachToParent then adds the row by hand, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.layout_category_with_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoryWithImageItemBinding bind(@NonNull View rootView) {
    int id;
    // catImg is looked up first. If the image view and any text view are both missing, the
    // exception reports catImg.
    missingId: {
      id = R.id.catImg;
      ImageView catImg = rootView.findViewById(id);
      if (catImg == null) {
        break missingId;
      }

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

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutCategoryWithImageItemBinding((LinearLayout) rootView, catImg, tvAvailable,
          tvDescription, tvName);
    }
    // id still holds the id of the failed lookup, and the resources turn it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
