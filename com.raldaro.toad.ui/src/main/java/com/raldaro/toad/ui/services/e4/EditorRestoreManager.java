/*
 * Hides and restores editor parts per connection in the e4 model. When a connector reports
 * STATE_READY, its visible editors are hidden after the selected one is remembered through
 * UiService. showEditors later either makes them visible again or removes them when the connector
 * asks for no restore. It then makes sure a worksheet exists and repairs the stack selection.
 * Parts tagged "dirtyRestorable" get their dirty flag back when shown.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.ui.util.io.PartInputPersistor;
import com.raldaro.toad.ui.worksheet.api.IBlockingWorksheetCreator;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.jface.dialogs.IDialogSettings;

@Creatable
@Singleton
public class EditorRestoreManager {
	public static final String DIRTY_RESTORABLE_TAG = "dirtyRestorable";

	@Inject
	private PartInputPersistor persistor;
	@Inject
	private UiService uiService;
	@Inject
	private IConnectionService connectionService;
	@Inject
	private EditorsService editorsService;

	@Inject
	private UISynchronize uiSync;

	@Inject
	private IBlockingWorksheetCreator blockingWorksheetCreator;

	/*
	 * To avoid 'Invalid thread access' exception renderer should be used
	 * exclusively from UIThread.
	 */
	public void hideEditors() {
		uiSync.syncExec(() -> editorsService.getAllEditors(false).filter(this::shouldHide).forEach(this::hideEditor));
	}

	/**
	 * Every editor except the compare composite part is hidden, matched by element id.
	 */
	private boolean shouldHide(MPart e) {
		return !"com.raldaro.toad.compositepart.comparecomposite".equals(e.getElementId());
	}

	@Inject
	@Optional
	public void connectionStatusChanged(
			@UIEventTopic("CONNECTION/STATUS_CHANGED") ObjectEvent<IConnector> connectorEvent) {
		// Only the STATE_READY property triggers hiding, and other property changes on the
		// connector are ignored.
		if (((Object) AbstractConnector.IConnectionProperties.STATE_READY).equals(connectorEvent.property)) {
			hideEditors(connectorEvent.getSource().getUUID());
		}
	}

	/**
	 * Shows worksheets that have no connector, one syncExec per part, then repairs the editors
	 * stack selection.
	 */
	public void showEditorsWithoutConnection() {
		Stream<MPart> worksheets = editorsService.getAllWorksheetPartsWithoutConnector();
		worksheets.forEach(this::processEditorShowSync);
		editorsService.getEditorsStack().ifPresent(this::showEditors);
	}
	
	public void showEditors(UUID connectorUUID) {
		IConnector connector = connectionService.getConnection(connectorUUID);

		IDialogSettings set = getConnectionSettings(connector);
		String lastSelectedEditorID = set.get("SELECTED_EDITOR");

		// collect all editors of the connector first, then show or remove them
		List<MPart> parts = editorsService.getAllEditorsForConnector(connectorUUID, false)
				.collect(Collectors.toList());
		// Restore happens when either flag is set. Otherwise every editor of this connector is
		// removed from the editor stack's children on the UI thread, not just hidden.
		if (connector.isRestoreUiState() || connector.isForceRestore()) {
			parts.forEach(this::processEditorShowSync);
			// The id was read before any change. It is null when nothing was stored for this
			// connector.
			editorsService.selectEditor(lastSelectedEditorID);
		} else {
			uiSync.syncExec(() -> parts.forEach(this::removePart));
		}

		// there should always be at least one opened worksheet
		if (isEditorStackEmpty(connectorUUID)) {
			// Checked after removal, so a connector with restore turned off gets a fresh worksheet
			// once all its worksheets were removed.
			blockingWorksheetCreator.createWorksheet(connector);
		}
		editorsService.getEditorsStack().ifPresent(this::showEditors);
	}

	private boolean isEditorStackEmpty(UUID connectorUUID) {
		// The stream is closed by try-with-resources after count consumes it.
		try (Stream<MPart> editors = editorsService.getAllWorksheetPartsForConnectors(connectorUUID)) {
			return editors.count() == 0;
		}
	}

	/**
	 * Worked case: the selection is hidden and the children are [A hidden, B shown and rendered],
	 * so B becomes selected. If no child qualifies, the selection stays null. A visible, rendered
	 * selection is cleared and then set again.
	 */
	private void showEditors(MPartStack stack) {
		MStackElement selectedElement = stack.getSelectedElement();

		boolean selected = java.util.Optional.ofNullable(selectedElement).filter(MUIElement::isVisible)
				.filter(MUIElement::isToBeRendered).isPresent();

		// clear the selection, then select the previous element or the first
		// shown child
		stack.setSelectedElement(null);
		if (!selected && !stack.getChildren().isEmpty()) {
			for (MStackElement element : stack.getChildren()) {
				if (element.isToBeRendered() && element.isVisible()) {
					stack.setSelectedElement(element);
					break;
				}
			}
		} else {
			stack.setSelectedElement(selectedElement);
		}
	}

	/**
	 * Takes the part out of the editor stack's children, which drops it from the model rather than
	 * hiding it.
	 */
	private Object removePart(MPart descriptor) {
		return editorsService.getEditorStackElements().remove(descriptor);
	}

	private void processEditorShowSync(MPart part) {
		uiSync.syncExec(() -> processEditorShow(part));
	}

	private void processEditorShow(MPart part) {
		if (editorsService.isDetailBrowser(part)) {
			// mark the detail browser as restored without a known source
			part.getTransientData().put("RESTORED", Boolean.TRUE);
			part.getTransientData().put("SOURCE", "Not provided");
		}
		part.setVisible(true);
		part.setToBeRendered(true);
		processRestorableDirtyState(part);
	}

	/**
	 * Restores UI persisted dirty state and marks worksheet as well
	 *
	 * @param part
	 */
	private void processRestorableDirtyState(MPart part) {
		if (part.getTags().contains(DIRTY_RESTORABLE_TAG)) { // restore dirty
			// state
			MPart worksheetPart = (MPart) part.getContext().get("worksheetPart");
			// The worksheet part is read from the part's own context. When none is stored there,
			// only the part itself becomes dirty.
			if (worksheetPart != null) {
				worksheetPart.setDirty(true);
			}
			part.setDirty(true);
			// The tag is removed so that showing the part again does not mark it dirty a second
			// time.
			part.getTags().remove(DIRTY_RESTORABLE_TAG);
		}
	}

	private void hideEditors(UUID connectorUUID) {
		IConnector connector = connectionService.getConnection(connectorUUID);
		editorsService.getActiveEditor().ifPresent(activePart -> {
			// if the active part belongs to this connector then mark as active
			// the default one (null)
			if (connectorUUID.equals(persistor.extractInputConnectorUUID(activePart))) {
				uiService.storeActiveEditor(connector, null);
			}

		});
		/*
		 * Remember the selected editor of this connector
		 */
		java.util.Optional<MPart> selectedPart = editorsService.getVisibleEditorsForConnector(connectorUUID, false)
				.filter(this::isPartSelected).findFirst();
		// When a selected visible part exists, its editor id replaces any null stored just above.
		// Null remains only when none of the connector's visible editors is selected in its stack.
		if (selectedPart.isPresent()) {
			uiService.storeActiveEditor(connector, persistor.extractInputEditorUUID(selectedPart.get()).toString());
		}
		// The visible parts are fetched again because the earlier stream was consumed by
		// findFirst. Here they are hidden directly, not through syncExec.
		editorsService.getVisibleEditorsForConnector(connectorUUID, false).forEach(this::hideEditor);

	}

	private void hideEditor(MPart part) {
		part.setToBeRendered(false);
		part.setVisible(false);
	}

	private boolean isPartSelected(MPart part) {
		if (part.getParent().getSelectedElement() == null) {
			return false;
		}
		return part.getParent().getSelectedElement().equals(part);
	}

	private IDialogSettings getConnectionSettings(IConnector connector) {
		IDialogSettings settings = UIStateHelper.getSettings(connector);
		return uiService.getConnectionSettings(connector, settings);
	}
}
