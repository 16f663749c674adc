package app.ui.views;

import widgets.ViewWidgetBase;

/**
 * Adds nothing to ViewWidgetBase, and being final it cannot be subclassed.
 */
public final class ViewWidgetA extends ViewWidgetBase {
}
