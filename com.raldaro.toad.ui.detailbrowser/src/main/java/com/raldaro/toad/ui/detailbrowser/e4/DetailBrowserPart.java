/*
 * Part that shows one database object's details, and closes itself when it has no object. On
 * creation it builds the breadcrumb, layout, icon and outline, then posts an open event. On
 * destroy it posts a close event carrying the same random partId and the time since construction,
 * so the two events can be paired. UI events keep the part current: a container change refreshes
 * the icon when this part's object is a container on the same connector, an Object Explorer
 * activation brings the part forward when the selection matches or owns this part's object, and a
 * rename refreshes the label.
 */
package com.raldaro.toad.ui.detailbrowser.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ObjectDetailCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ObjectDetailOpenEventBuilder;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.connection.ControlConnectionBackgroundBinding;
import com.raldaro.toad.ui.detailbrowser.DetailBrowserInput;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.refactoring.RenameModelDefinitionChange;
import com.raldaro.toad.ui.widgets.breadcrumb.DboBreadcrumb;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Composite;

public class DetailBrowserPart extends AbstractDetailBrowserPart {

	/**
	 * Captured at construction and used as the close event's duration; a part closed 5000 ms after
	 * creation reports 5000.
	 */
	private final long openTime = System.currentTimeMillis();
	/**
	 * Random per-instance id shared by the open and close events so they can be matched.
	 */
	private final String partId = UUID.randomUUID().toString();

	@Inject
	@Optional
	private void activeContainerChangedCallback(@UIEventTopic("ACTIVE_CONTAINER/CHANGED") IDboContainer container) {
		if (container == null) {
			return;
		}
		// Narrows the object to IDboContainer; a non-container object, or one on a different
		// connector (compared by identity), leaves the icon unchanged.
		OptionalInstance.ofOptional(getDbo(), IDboContainer.class).filter(dboContainer -> dboContainer.getConnector() == container.getConnector())
		        .ifPresent(this::updateIcon);
	}

	private boolean checkDboEquals(IDbo o1, IDbo o2) {
		// Both the connectors and the objects must be equal, so an equal-looking object on another
		// connection does not match.
		if (o1.getConnector().equals(o2.getConnector()) && o2.equals(o1)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates the part's controls, or closes the part if it has no DBO.
	 *
	 * @param parent
	 */
	@PostConstruct
	private void createControl(Composite parent, UISynchronize uiSync) {
		// Without an object, close is queued with asyncExec, so it runs after this creation method
		// has returned.
		getDbo().ifPresentOrElse(dbo -> createControl(dbo, parent), () -> ui.asyncExec(this::close));
	}

	private void createControl(IDbo dbo, Composite parent) {
		DboBreadcrumb breadcrumb = new DboBreadcrumb(parent);
		ControlConnectionBackgroundBinding.bind(parent, getConnector());
		GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(parent);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
		part.getContext().set(IConnector.class, getConnector());

		breadcrumb.bind(dbo);
		part.setIconURI(DboImageProvider.get(dbo).getIconURI());

		createOutline(dbo);
		// Published only after the controls are built, and only when an object is present.
		publishDetailViewerOpenEvent(dbo);
	}

	@Override
	protected void dboRenamed(RenameModelDefinitionChange modelDefinitionChange, DetailBrowserInput input) {
		super.dboRenamed(modelDefinitionChange, input);

		final ModelDefinition modelDefinition = input.getModelDefinition();
		// The parent's rename handling runs first; the label is refreshed only when the old
		// definition is this part's own definition.
		if (modelDefinition.equals(modelDefinitionChange.getOldDefinition())) {
			getDbo().ifPresent(this::updateLabel);
		}
	}

	/**
	 * Check if DBO should get focus. This can happen if Object Explorer user
	 * makes a selection that corresponds to this part's DBO or to an object owned by it.
	 *
	 * @param selectedDbo selected DBO from Object Explorer
	 */
	@Inject
	@Optional
	private void objectExplorerDboSelectionChanged(@UIEventTopic("OBJECT_EXPLORER/DBO_ACTIVATED") IDbo selectedDbo) {
		if (selectedDbo == null) {
			return;
		}

		getDbo().filter(dbo -> {
			// Matches either the object itself or a selected object whose owner is this part's
			// object.
			return checkDboEquals(selectedDbo, dbo) || ownerEquals(selectedDbo, dbo);
		}).ifPresent(this::processOeSelection);
	}

	private boolean ownerEquals(IDbo dbo, IDbo other) {
		// Yields false when the object is not IOwnerable, when no owner is found, or when the
		// owner differs by connector or equality.
		return OptionalInstance.of(dbo, IOwnerable.class).flatMap(OwnerableHelper::findOwner).filter(owner -> {
			return checkDboEquals(owner, other);
		}).isPresent();
	}

	@PreDestroy
	@Override
	void preDestroy(EPartService ps) {
		// Parent cleanup runs first, and the close event is posted only if an object is present.
		super.preDestroy(ps);
		getDbo().ifPresent(this::publishDetailViewerCloseEvent);
	}

	private void processOeSelection(IDbo dbo) {
		Logger.getLogger(getClass()).debug("Processing OE selection: " + dbo.getName());
		// Selecting this part in its parent container brings it to the front.
		part.getParent().setSelectedElement(part);
	}

	private void publishDetailViewerCloseEvent(IDbo dbo) {
		ObjectDetailCloseEventBuilder builder = new ObjectDetailCloseEventBuilder();
		builder.objectViewerId(partId);
		builder.objectTypeName(dbo.getType().getDisplayName());
		builder.duration(System.currentTimeMillis() - openTime);
		EventBroker.getInstance().post(builder.build());
	}

	private void publishDetailViewerOpenEvent(IDbo dbo) {
		ObjectDetailOpenEventBuilder builder = new ObjectDetailOpenEventBuilder();
		// SOURCE defaults to Not provided, and restored is true only when RESTORED holds
		// Boolean.TRUE; absence gives false.
		builder.source((String) java.util.Optional.ofNullable(part.getTransientData().get("SOURCE")).orElse("Not provided"));
		builder.restored(Boolean.TRUE == part.getTransientData().get("RESTORED"));
		builder.connectionId(dbo.getConnector().getUUID().toString());
		builder.objectName(dbo.getScriptName(true));
		builder.objectTypeName(dbo.getType().getDisplayName());
		builder.objectViewerId(partId);
		EventBroker.getInstance().post(builder.build());
	}

	private void updateIcon(IDbo dbo) {
		part.setIconURI(DboImageProvider.get(dbo).getIconURI());
		// Both events are posted so editors pick up the new icon and redraw.
		eventBroker.post("EDITOR/UPDATED", new Object());
		eventBroker.post("EDITORS/REDRAW", new Object());
	}

	private void updateLabel(IDbo dbo) {
		// The label comes from DboNameFactory's display name, and EDITOR/UPDATED tells listeners
		// it has changed.
		part.setLabel(DboNameFactory.createDisplayName(dbo));
		eventBroker.post("EDITOR/UPDATED", new Object());
	}
}
