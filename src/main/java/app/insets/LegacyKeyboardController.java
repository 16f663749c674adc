/*
 * Creates one compat controller for the view at construction and forwards show and hide to it.
 * Reassigning the public view afterwards doesn't change which view the controller acts on.
 */
package app.insets;

import android.view.View;

import androidx.core.view.SoftwareKeyboardControllerCompat;

/**
 * Stands for androidx.core's SoftwareKeyboardControllerCompat.Impl20 (package-private there):
 * shows/hides the soft keyboard for view, through the public SoftwareKeyboardControllerCompat.
 */
public class LegacyKeyboardController {
    public View view;
    private final SoftwareKeyboardControllerCompat controller;

    public LegacyKeyboardController(View view) {
        this.view = view;
        this.controller = new SoftwareKeyboardControllerCompat(view);
    }

    public void show() {
        controller.show();
    }

    public void hide() {
        controller.hide();
    }
}
