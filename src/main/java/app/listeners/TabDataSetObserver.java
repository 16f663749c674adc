/*
 * Relays adapter data-set events to the target kind selects. On change, kind 0 notifies the base
 * class then runs its action, kind 1 re-shows its popup, and every other kind calls h() on the tab
 * layout. On invalidation the popup is dismissed and kind 2 calls h() again.
 */
package app.listeners;

import android.database.DataSetObserver;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.functions.Function0;

import popup.ListPopup;

/**
 * kind picks the target type: 0 a Function0 action, 1 ListPopup, anything else TabLayout. In
 * onInvalidated, only kinds 1 and 2 act; all others fall back to super.
 */
public final class TabDataSetObserver extends DataSetObserver {
    public final int kind;
    public final Object target;

    public TabDataSetObserver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                super.onChanged();
                ((Function0) this.target).invoke();
                break;
            case 1:
                ListPopup popup = (ListPopup) this.target;
                // show() runs again only while the popup window is showing; a hidden popup stays
                // hidden.
                if (popup.popupWindow.isShowing()) {
                    popup.show();
                    break;
                }
                break;
            default:
                ((TabLayout) this.target).h();
                break;
        }
    }

    @Override // android.database.DataSetObserver
    public void onInvalidated() {
        switch (this.kind) {
            case 1:
                ((ListPopup) this.target).dismiss();
                break;
            case 2:
                ((TabLayout) this.target).h();
                break;
            default:
                super.onInvalidated();
                break;
        }
    }
}
