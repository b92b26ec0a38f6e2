package com.raldaro.toad.ui.hyperlinks;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.handlers.OpenModelDefinitionDetailRunnable;
import com.raldaro.toad.ui.parser.api.TPosition;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.swt.widgets.Display;

/**
 * This is a hyperlink that takes the user to the QP5 definition detail dialog for this identifier.
 *
 */
final class ModelDefinitionHyperlink extends PositionHyperlink {

	private final ModelDefinition md;
	private final IConnector connector;

	/**
	 * Constructor
	 * @param position
	 * @param connector
	 * @param md
	 */
	ModelDefinitionHyperlink(TPosition position, IConnector connector, ModelDefinition md) {
		super(position);
		this.md = md;
		this.connector = connector;
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getHyperlinkText()
	 */
	@Override
	public String getHyperlinkText() {
		return "Open Detail";
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#open()
	 */
	@Override
	public void open() {
		try {
			// Display.getCurrent() returns null off the UI thread, so open() must be called on the
			// UI thread. The runnable is forked and cancelable; failures and cancellation are only
			// logged.
			new SheetProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(true, true,
					new OpenModelDefinitionDetailRunnable(md, connector));
		} catch (InvocationTargetException|InterruptedException e) {
			Logger.getLogger(getClass()).error(e);
		}
	}
}
