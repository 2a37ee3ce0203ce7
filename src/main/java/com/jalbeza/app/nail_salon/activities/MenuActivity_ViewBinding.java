/*
 * Connects MenuActivity's buttonSaveRestart field and its click method to the view with that id,
 * and unbind undoes both.
 */
package com.jalbeza.app.nail_salon.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbeza.app.nail_salon.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View buttonSaveRestartView;

  /**
   * Looks the view up in the window's decor view, so the content view must already be set.
   */
  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonSaveRestart, "field 'buttonSaveRestart' and method 'buttonSaveRestart'");
    target.buttonSaveRestart = Utils.castView(view, R.id.buttonSaveRestart, "field 'buttonSaveRestart'", Button.class);
    buttonSaveRestartView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to
    // buttonSaveRestart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonSaveRestart(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSaveRestart = null;

    buttonSaveRestartView.setOnClickListener(null);
    buttonSaveRestartView = null;
  }
}
