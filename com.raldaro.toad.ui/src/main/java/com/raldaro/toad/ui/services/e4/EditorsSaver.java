/*
 * Sends dirty editor parts to the main window's save handler and tags dirty parts that can be
 * restored later. Parts that EditorsService marks as not restorable are the ones saveDirtyEditors
 * offers; dirty parts that are restorable get the dirtyRestorable tag instead.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.util.ModelTools;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;

@Creatable
@Singleton
public class EditorsSaver {

	@Inject
	private EditorsService editorsService; 

	@Inject
	private ModelTools modelTools;

	private void addDirtyTag(MPart part) {
		part.getTags().add("dirtyRestorable");
	}

	/**
	 * Tags every dirty editor that is not marked as non-restorable, so these parts are left out of
	 * saveDirtyEditors.
	 */
	public void addDirtyTagToDirtyRestorableParts() {
		this.editorsService.getAllEditors(false).filter(MDirtyable::isDirty).filter(Predicate.not(this.editorsService::isNotRestorablePart)).forEach(this::addDirtyTag);
	}

	private Optional<ISaveHandler> getSaveHandler() {
		MTrimmedWindow mainWindow = this.modelTools.getMainWindow();
		return Optional.ofNullable(mainWindow.getContext().get(ISaveHandler.class));
	}

	/**
	 * Offers every dirty visible editor of this connector, restorable or not.
	 */
	public boolean saveDirtyConnectorEditors(IConnector cn) {
		List<MPart> dirtyWorksheets = this.editorsService.getVisibleEditorsForConnector(cn.getUUID(),true).filter(MDirtyable::isDirty).collect(Collectors.toList());
		return saveEditors(dirtyWorksheets);
	}

	public boolean saveDirtyEditors() {
		List<MPart> dirtyEditors = this.editorsService.getVisibleEditors(true).filter(MDirtyable::isDirty).filter(this.editorsService::isNotRestorablePart).collect(Collectors.toList());
		return saveEditors(dirtyEditors);
	}

	/**
	 * Returns true without prompting when the list is empty or no save handler is registered;
	 * otherwise it returns the handler's result, with confirmation requested.
	 */
	private boolean saveEditors(List<MPart> dirtyEditors) {
		if (!dirtyEditors.isEmpty()) {
			Optional<ISaveHandler> saveHandler = getSaveHandler();
			return saveHandler.map(h -> h.saveParts(dirtyEditors, true)).orElse(Boolean.TRUE);
		}
		return true;
	}

}
