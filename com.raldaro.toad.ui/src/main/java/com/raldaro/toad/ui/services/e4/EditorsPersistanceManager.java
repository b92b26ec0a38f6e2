/*
 * Writes open editors into a dialog-settings tree and rebuilds them from it, using one subsection
 * per editor under the primaryDataStack section. store rewrites that section from scratch with
 * each part's label, tooltip, element id, onTop/rendered/visible flags and persisted state.
 * restore reads each subsection back and passes the values to EditorsFactory.restoreEditor.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

@Singleton
@Creatable
public class EditorsPersistanceManager implements IPersistanceManager {
	
	/**
	 * EDITOR_ID has the same value as EditorsFactory.EDITOR_ID, so editors created there are found
	 * when storing.
	 */
	static final String EDITOR_ID = "editorId";
	static final String EDITOR_LABEL = "editorLabel";
	static final String EDITOR_PART_ID = "editorPartId";
	static final String EDITOR_TOOLTIP = "editorTooltip";
	
	@Inject
	private EditorsService editorsService;
	@Inject
	private EditorsFactory editorsFactory;
	
	@Override
	public void restore(IDialogSettings settings) {
		Logger.getLogger(getClass()).debug("Restoring persisted editors");
		getSection(settings, "org.eclipse.e4.primaryDataStack").ifPresent(this::restoreEditors);
	}
	
	/**
	 * An editor section without a persistedState subsection is skipped entirely.
	 */
	private void restoreEditor(IDialogSettings settings) {
		Map<String, String> persistedState = new HashMap<>();
		Optional.ofNullable(settings.getSection("persistedState")).ifPresent(ps -> restoreEditors(settings, persistedState, ps));
	}
	
	private void restoreEditors(IDialogSettings settings, Map<String, String> persistedState, IDialogSettings persistedStateSettings) {
		restorePersistedState(persistedState, persistedStateSettings);
		String editorId = settings.get(EDITOR_ID);
		String partId = settings.get(EDITOR_PART_ID);
		String label = settings.get(EDITOR_LABEL);
		// Editor id, part id and label are required. The tooltip may be null, and a missing
		// boolean flag reads as false.
		if(Objects.nonNull(editorId) && Objects.nonNull(partId) && Objects.nonNull(label)) {
			editorsFactory.restoreEditor(editorId,partId,label,settings.get(EDITOR_TOOLTIP),persistedState,settings.getBoolean("toBeRendered"),settings.getBoolean("isVisible"),settings.getBoolean("onTop"));
		}
	}
	
	private void restoreEditors(IDialogSettings settings) {
		Arrays.stream(settings.getSections()).forEach(this::restoreEditor);		
	}

	@Override
	public void store(IDialogSettings settings) {
		((DialogSettings)settings).removeSection("org.eclipse.e4.primaryDataStack");
		IDialogSettings editorsSection = DialogSettings.getOrCreateSection(settings, "org.eclipse.e4.primaryDataStack");
		editorsService.getAllEditors(false).forEach(element -> storeEditorState(editorsSection, element));
	}
			
	private void storeEditorState(IDialogSettings settings, MStackElement element) {
		Map<String, String> peristedState = element.getPersistedState();
		// Elements without an EDITOR_ID entry are not stored.
		Optional.ofNullable(peristedState.get(EDITOR_ID)).ifPresent(editorId -> storeEditorState(settings, element, editorId));
	}

	private void storeEditorState(IDialogSettings settings, MStackElement p, String editorId) {
		OptionalInstance.of(p,MPart.class).ifPresent(part -> storeEditorState(editorId, settings, part));
	}

	private void storeEditorState(String editorId, IDialogSettings settings, MPart part) {
		// The section is named by editor id; two parts with the same id share one section, and the
		// later one overwrites the earlier.
		IDialogSettings section = DialogSettings.getOrCreateSection(settings, editorId);
		section.put(EDITOR_LABEL, part.getLabel());
		section.put(EDITOR_TOOLTIP, part.getTooltip());
		section.put(EDITOR_ID, editorId);
		section.put(EDITOR_PART_ID, part.getElementId());
		section.put("onTop", part.isOnTop());
		section.put("toBeRendered", part.isToBeRendered());
		section.put("isVisible", part.isVisible());
		storePersistedState(part.getPersistedState(), section);
	}
}
