package com.raldaro.toad.ui.util;

import java.util.Optional;
import java.util.function.Predicate;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class WidgetUtil {

	private WidgetUtil() {
	}

	/**
	 * Attaches a CSS class to this widget. This class can be referenced from a CSS stylesheet to apply CSS style to this
	 * widget
	 *
	 * @param cssClassName css class name
	 */
	public static void setCSSClass(Widget widget, String cssClassName) {
		widget.setData("org.eclipse.e4.ui.css.CssClassName", cssClassName);
	}

	/**
	 * Attaches an ID to this widget. This id can be referenced from a CSS stylesheet to apply a CSS style to this widget
	 *
	 * @param cssId css id
	 */
	public static void setCSSId(Widget widget, String cssId) {
		widget.setData("org.eclipse.e4.ui.css.id", cssId);
	}

	/**
	 * Empty when the widget is null or already disposed, so callers can chain work that must not
	 * touch a disposed widget.
	 */
	public static <T extends Widget> Optional<T> checkWidget(T widget) {
		return Optional.ofNullable(widget).filter(Predicate.not(Widget::isDisposed));
	}

	/**
	 * Gives the control a new size for one UI turn, after the current event's changes: GTK here lays out and draws a
	 * tree's or table's header and rows only once it is given a new size, which it does not get when the rows change
	 * or when a panel laid out while hidden is shown at the size it had. The size is restored a turn later; restored
	 * in the same turn, GTK sees no change.
	 */
	public static void reallocateLater(Control control) {
		Display display = control.getDisplay();
		display.asyncExec(() -> checkWidget(control).ifPresent(c -> {
			Point size = c.getSize();
			c.setSize(size.x, size.y + 1);
			display.asyncExec(() -> checkWidget(c).ifPresent(restored -> restored.setSize(size)));
		}));
	}

}
