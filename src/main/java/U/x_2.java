package U;

import android.view.View;

/** Stands for SoftwareKeyboardControllerCompat.Impl30 (API 30+): keeps its own view reference b. */
public class x_2 extends v_2 {
    public View b;

    public x_2(View view) {
        super(view);
        this.b = view;
    }
}
