/*
 * Static helpers that create SWT labels: plain, empty, wrapped, image-only, and horizontal or
 * vertical separators. The wrapped and separator variants set GridData, so their parent is laid
 * out with a GridLayout.
 */
package com.raldaro.toad.ui.util.widget.factory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabelFactory {

	public static Label createEmptyLabel(Composite composite) {
		return new Label(composite, SWT.NONE);
	}

	public static Label createLabel(final Composite composite, final String text) {
		final Label lbl = new Label(composite, SWT.NONE);
		lbl.setText(text);
		return lbl;
	}

	public static Label createWrappedLabel(final Composite composite, final String text) {
		final Label lbl = new Label(composite, SWT.WRAP);
		// Filling and grabbing horizontal space gives the label its column width. The text then
		// wraps at that width instead of widening the column.
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		lbl.setText(text);

		return lbl;
	}

	public static Label createImage(final Composite composite, final int style, final Image image) {
		// The style is passed through unchanged, and the caller's image is shown without text.
		final Label lb = new Label(composite, style);
		lb.setImage(image);
		return lb;
	}

	public static Label createHorizontalSeparator(Composite composite, int hSpan) {
		final Label label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		// Spans hSpan columns and fills horizontally. With hSpan 3 in a three-column grid the line
		// runs the full width.
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, hSpan, 1));
		return label;
	}

	public static Label createHorizontalSeparator(final Composite composite) {
		return createHorizontalSeparator(composite, 1);
	}

	public static Label createVerticalSeparator(final Composite composite) {
		final Label label = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL);
		// Grabs vertical space only, so the line stretches to the row height without taking extra
		// width.
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		return label;
	}
	
}
