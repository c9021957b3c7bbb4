/*
 * Binds the splash layout, a FrameLayout root holding a retry text view and a progress bar, to
 * typed fields. The inflate methods build R.layout.activity_splash and defer to bind, which throws
 * NullPointerException naming the first required view it cannot find.
 */
package com.braronia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braronia.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ProgressBar progress;

  /**
   * Alias of rootView, since bind assigns the same cast root to both.
   */
  @NonNull
  public final FrameLayout rootSplash;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRetry,
      @NonNull ProgressBar progress, @NonNull FrameLayout rootSplash) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.progress = progress;
    this.rootSplash = rootSplash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // The inflater call above never attaches, so attaching happens only here and needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btnRetry is checked before progress, so a layout lacking both reports btnRetry.
      id = R.id.btnRetry;
      TextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Cast, not searched for. A root of another type throws ClassCastException here rather than
      // the missing-view error.
      FrameLayout rootSplash = (FrameLayout) rootView;

      return new ActivitySplashBinding((FrameLayout) rootView, btnRetry, progress, rootSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
