/*
 * Static helpers for SWT push buttons, check boxes, radio buttons and "open" buttons labelled with
 * dots, each with text or an image and optionally a selection action. Every variant goes through
 * the private createButton(composite, style), then sets text or image. The action variants
 * register a listener that runs the action on widgetSelected.
 */
package com.raldaro.toad.ui.util.widget.factory;

import com.raldaro.toad.util.functions.Action;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ButtonFactory {
	/**
	 * The spaces pad the dots inside the button label.
	 */
	private static final String DOTS = " ... "; //$NON-NLS-1$

	public static Button createButton(final Composite composite, final Image image) {
		// SWT.NONE leaves the button type to SWT's default, a push button.
		return createButton(composite, image, SWT.NONE);
	}

	public static Button createButton(final Composite composite, final Image image, final int style) {
		final Button button = createButton(composite, style);
		button.setImage(image);
		return button;
	}

	/**
	 * The one place a Button is constructed; all public variants end here.
	 */
	private static Button createButton(final Composite composite, final int style) {
		return new Button(composite, style);
	}

	public static Button createButton(final Composite composite, final String text) {
		return createButton(composite, text, SWT.NONE);
	}

	public static Button createButton(final Composite composite, final String text, final Action selectionAction) {
		final Button button = createButton(composite, text, SWT.NONE);
		// Only widgetSelected runs the action; default selection is not handled. The action runs
		// once per selection.
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				selectionAction.execute();
			}
		});

		return button;
	}

	public static Button createButton(Composite composite, final String text, final int style) {
		Button button = createButton(composite, style);
		button.setText(text);
		return button;
	}

	public static Button createCheckBox(Composite composite, String text) {
		return createCheckBox(composite, text, SWT.NONE);
	}

	public static Button createCheckBox(Composite composite, String text, int style) {
		// CHECK is OR-ed with the caller's bits, so for example SWT.CHECK | SWT.RIGHT is passed
		// through.
		return createButton(composite, text, SWT.CHECK | style);
	}

	public static Button createRadio(Composite composite, String text) {
		return createRadio(composite, text, SWT.NONE);
	}

	public static Button createRadio(Composite composite, String text, int style) {
		// Same as the check box, with RADIO OR-ed into the caller's style.
		return createButton(composite, text, SWT.RADIO | style);
	}

	public static Button createOpenButton(final Composite composite) {
		return createButton(composite, DOTS);
	}

	public static Button createOpenButton(Composite composite, final Action selectionAction) {
		final Button openB = createOpenButton(composite);
		// Like the action variant of createButton, this reacts to widgetSelected only.
		openB.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectionAction.execute();
			}
		});
		return openB;
	}
}
