/*
 * Stores a SaveableUserResponse in the context of each dirty part before the save choices are
 * shown. Worksheets get both choices computed from their own context. Other parts get an editor
 * choice equal to their dirty flag and never a result choice.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.SaveableUserResponse;

import java.util.Collection;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class InitialSaveableUserResponseEditorInjector {
	@Inject
	private EditorsService editorsService;
	private final Collection<MPart> dirtyParts;

	public InitialSaveableUserResponseEditorInjector(Collection<MPart> dirtyParts) {
		this.dirtyParts = dirtyParts;
	}
	
	/**
	 * editorsService is field-injected, so injection has to happen before this runs; otherwise the
	 * first part in the loop throws a NullPointerException.
	 */
	public void injectSaveableState() {
		for (MPart mPart : dirtyParts) {
			IEclipseContext partContext = mPart.getContext();
			if(editorsService.isWorksheet(mPart)){
				InitialSaveableUserResponse initialSaveableUserResponse = new InitialSaveableUserResponse(partContext);
				partContext.set(SaveableUserResponse.class, initialSaveableUserResponse.getInitialState());
			}else{
				partContext.set(SaveableUserResponse.class, new SaveableUserResponse(mPart.isDirty(), false));
			}
		}
	}

}
