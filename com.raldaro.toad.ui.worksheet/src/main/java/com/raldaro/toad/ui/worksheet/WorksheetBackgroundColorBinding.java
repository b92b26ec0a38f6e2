/*
 * Ties a control's background color to a connection and to the coloredEditorBackground preference.
 * Initialization binds the color, applies it once and registers a preference listener that
 * reapplies it on change. changeConnector rebinds to another connection, and onDestroy removes the
 * listener.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.connection.ControlConnectionBackgroundBinding;
import com.raldaro.toad.ui.util.prefs.PropertyChangedListener;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.swt.widgets.Control;

@Creatable
public class WorksheetBackgroundColorBinding {

	@Inject
	private IEdgePreferences preferences;

	private PropertyChangedListener preferencesListener;

	private ControlConnectionBackgroundBinding backgroundColorBinding;

	public void initializeBackgroundColorBinding(Control control, IConnector connector) {
		// With no connector nothing is bound, and changeConnector and onDestroy then do nothing.
		if (null == connector) {
			return;
		}
		backgroundColorBinding = ControlConnectionBackgroundBinding.bind(control, connector, preferences::coloredEditorBackground);
		// The color is applied at once, so the control is colored before any preference changes.
		backgroundColorBinding.update();
		preferencesListener = new PropertyChangedListener("coloredEditorBackground", event -> backgroundColorBinding.update());
		EdgePreferencesStore.getInstance().addPropertyChangeListener(preferencesListener );
	}

	public void changeConnector(IConnector connector) {
		if(backgroundColorBinding != null) {
			backgroundColorBinding.bind(connector);
		}
	}

	public void onDestroy() {
		if (null != preferencesListener) {
			EdgePreferencesStore.getInstance().removePropertyChangeListener(preferencesListener);
		}
	}
}
