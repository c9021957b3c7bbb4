/*
 * Binds the layout_progress layout, a LinearLayout root with one required TextView child. inflate
 * creates the layout and passes its root to bind. bind checks for the progress_content child and
 * throws if it is absent.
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

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView progressContent;

  /**
   * Only reachable through bind, so progressContent is always a found view.
   */
  private LayoutProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView progressContent) {
    this.rootView = rootView;
    this.progressContent = progressContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view without a parent, so no container layout params apply and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here; the attach below runs just for attachToParent
    // true and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // A single lookup; if it returns null, control skips the return and reaches the throw with id
    // still set to progress_content.
    missingId: {
      id = R.id.progress_content;
      TextView progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutProgressBinding((LinearLayout) rootView, progressContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
