package com.raldaro.toad.ui.util;

import java.util.Optional;
import java.util.function.Predicate;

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

}
