/*
 * Keeps the view both in the inherited field and in targetView; reassigning one leaves the other
 * unchanged.
 */
package app.insets;

import android.view.View;

/** Stands for SoftwareKeyboardControllerCompat.Impl30 (API 30+): keeps its own view reference targetView. */
public class Api30KeyboardController extends LegacyKeyboardController {
    public View targetView;

    public Api30KeyboardController(View view) {
        super(view);
        this.targetView = view;
    }
}
