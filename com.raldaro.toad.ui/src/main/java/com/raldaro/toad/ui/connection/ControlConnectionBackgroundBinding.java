/*
 * Keeps a control's background in step with a connector's colour. When the connector uses a colour
 * and the extra decider returns true, the background is the tinted connection colour. Otherwise it
 * is the background the control had when the binding was created. A listener on the connector
 * reapplies this rule on every connector event.
 */
package com.raldaro.toad.ui.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;

public class ControlConnectionBackgroundBinding {
	public static ControlConnectionBackgroundBinding bind(Control control, IConnector connector) {
		// The default decider always agrees, so only the connector's own flag decides.
		return bind(control, connector, () -> true);
	}

	public static ControlConnectionBackgroundBinding bind(Control control, IConnector connector, BooleanSupplier additionalDecider) {
		ControlConnectionBackgroundBinding controlConnectionBackgroundBinding = new ControlConnectionBackgroundBinding(control, additionalDecider);
		controlConnectionBackgroundBinding.bind(connector);
		return controlConnectionBackgroundBinding;
	}

	private final BooleanSupplier additionalDecider;
	private final Control control;
	private final Color originalBackground;
	private IConnector connector;
	private final IObjectListener<IConnector> connectionListener;

	public ControlConnectionBackgroundBinding(Control control, BooleanSupplier additionalDecider) {
		this.control = control;
		// Captured once at construction; every later restore uses this value.
		originalBackground = control.getBackground();
        connectionListener = event -> update();
		this.additionalDecider = additionalDecider;
	}

	/**
	 * Rebinding first detaches the listener from the previous connector. A disposed control is
	 * left untouched and gets no listener. The connector must be non-null, because its properties
	 * are read straight away.
	 */
	public void bind(IConnector connector) {
		if (control.isDisposed()) {
			return;
		}
		if (this.connector != null && connectionListener != null) {
			this.connector.removeListener(connectionListener);
		}
		this.connector = connector;
        if (this.connector.getProperties().getUseConnectionColor() && additionalDecider.getAsBoolean()) {
			control.setBackground(getColor());
		} else {
			control.setBackground(originalBackground);
		}
		this.connector.addListener(connectionListener);
		// Each bind adds another dispose listener. Each one reads this.connector at disposal time,
		// so it removes the listener from whichever connector is current then.
		control.addDisposeListener(e -> this.connector.removeListener(connectionListener));
	}

	private Color getColor() {
		return ConnectionColorModifier.getBackgroundColor(CommonColorRegistry.getRGB(connector.getProperties().getConnectionColor()));
	}

	public void update() {
        // The decision is made on the calling thread, before the switch to the UI thread.
        boolean useConnectionBackground = connector.getProperties().getUseConnectionColor() && additionalDecider.getAsBoolean();
        // syncExec runs the background change on the UI thread and waits for it to finish.
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable<>(control, t -> t.setBackground(useConnectionBackground ? getColor() : originalBackground)));
	}


}
