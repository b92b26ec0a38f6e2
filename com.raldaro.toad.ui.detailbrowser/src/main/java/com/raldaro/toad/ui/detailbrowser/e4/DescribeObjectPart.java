/*
 * Part that describes one database object, showing a breadcrumb above an outline. createControl
 * builds the breadcrumb, binds the background to the connection, lays out the parent, builds the
 * outline if an object is present and puts the connector into the part context. Connection status
 * events close the part when its own connection is disconnecting, or relabel it when the
 * connection changes. A DBO_CHANGED event rebinds this same part to the new object rather than
 * opening another one.
 */
package com.raldaro.toad.ui.detailbrowser.e4;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.ui.connection.ControlConnectionBackgroundBinding;
import com.raldaro.toad.ui.widgets.breadcrumb.DboBreadcrumb;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Composite;

public class DescribeObjectPart extends AbstractDetailBrowserPart {

	private DboBreadcrumb breadcrumb;
	private Composite parent;

	/**
	 * If connection disconnecting, close current part. If connection has changed
	 * label (ex. was connected, reconnected, or changed user) update part's label.
	 *
	 * @param connectorEvent event indicating what has changed with the connection.
	 */
	@Inject
	@Optional
	public void connectionStatusChanged(@UIEventTopic("CONNECTION/STATUS_CHANGED") ObjectEvent<IConnector> connectorEvent) {
		// Identity comparison: events from other connections are ignored.
		if (getConnector() == connectorEvent.getSource()) {
			if (AbstractConnector.IConnectionProperties.STATE_DISCONNECTING.equals(connectorEvent.property)) {
				partService.hidePart(part, true);
			} else if (connectorEvent.type == IObjectListener.EventType.CHANGED) {
				part.setLabel(getConnector().getDisplayName());
			}
		}
	}

	@PostConstruct
	private void createControl(Composite parent) {
		breadcrumb = new DboBreadcrumb(parent);
		// The parent is kept so a later object change can rebind the background on the same
		// composite.
		this.parent = parent;
		ControlConnectionBackgroundBinding.bind(parent, getConnector());

		getDbo().ifPresent(breadcrumb::bind);

		GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(parent);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
		getDbo().ifPresent(this::createOutline);
		part.getContext().set(IConnector.class, getConnector());
	}

	/**
	 * Handle dbo change event.
	 *
	 * @param newDbo new dbo that part represents
	 */
	@Inject
	@Optional
	private void describedObjectChangedCallback(@UIEventTopic("DESCRIBE_OBJECT/DBO_CHANGED") IDbo newDbo) {
		if (newDbo == null) {
			return;
		}
		// The dirty flag is reset and the inherited parts list is cleared before the outline is
		// rebuilt for the new object.
		part.setDirty(false);
		parts.clear();

		breadcrumb.bind(newDbo);
		// Rebinding, setting the context and relabelling all read getConnector() after the change,
		// so the part reflects the connection it now shows.
		ControlConnectionBackgroundBinding.bind(parent, getConnector());
		createOutline(newDbo);

		part.getContext().set(IConnector.class, getConnector());
		part.setLabel(getConnector().getDisplayName());
		// Posted last so editors redraw with the new label and background in place.
		eventBroker.post("EDITORS/REDRAW", new Object());
	}
}
