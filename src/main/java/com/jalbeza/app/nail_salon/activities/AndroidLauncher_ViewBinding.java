/*
 * Butter Knife view binding for AndroidLauncher: it looks up two RelativeLayouts by id and assigns
 * them to the activity's fields, and unbind clears them again.
 */
package com.jalbeza.app.nail_salon.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalbeza.app.nail_salon.R;

public class AndroidLauncher_ViewBinding implements Unbinder {
  private AndroidLauncher target;

  public AndroidLauncher_ViewBinding(AndroidLauncher target) {
    // Binds against the window's decor view, so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AndroidLauncher_ViewBinding(AndroidLauncher target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RelativeLayout.
    target.layoutGdxHelper = Utils.findRequiredViewAsType(source, R.id.layoutGdxHelper, "field 'layoutGdxHelper'", RelativeLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AndroidLauncher target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutGdxHelper = null;
    target.bannerContainer = null;
  }
}
