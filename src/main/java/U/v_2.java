package U;

import android.view.View;

import androidx.core.view.SoftwareKeyboardControllerCompat;

/**
 * Stands for androidx.core's SoftwareKeyboardControllerCompat.Impl20 (package-private there):
 * shows/hides the soft keyboard for view a, through the public SoftwareKeyboardControllerCompat.
 */
public class v_2 {
    public View a;
    private final SoftwareKeyboardControllerCompat controller;

    public v_2(View view) {
        this.a = view;
        this.controller = new SoftwareKeyboardControllerCompat(view);
    }

    public void show() {
        controller.show();
    }

    public void hide() {
        controller.hide();
    }
}
