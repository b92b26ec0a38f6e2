/*
 * Opens a detail browser for the target of the trigger shown in the injected subpart. canExecute
 * runs the same ITrigger check and getTarget mapping as execute, so the command is enabled exactly
 * when there is a target to open.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ShowTriggerTargetHandler {

	@Inject
	private EditorsFactory editorsFactory;

	@Execute
	public void execute(IDetailBrowserSubpartPart part) {
		
		OptionalInstance.ofOptional(part.getDbo(), ITrigger.class)
				.map(ITrigger::getTarget)
				.ifPresent(this::createDetailBrowser);

	}

	private void createDetailBrowser(IDbo target) {
		// Passes the same SOURCE entry that the synonym handler uses when it opens a detail
		// browser.
		editorsFactory.createDetailBrowser(target, 
											 Map.of("SOURCE", "Detail Browser"));
	}

	@CanExecute
	public boolean canExecute(IDetailBrowserSubpartPart part) {

		return OptionalInstance.ofOptional(part.getDbo(), ITrigger.class)
				.map(ITrigger::getTarget)
				.isPresent();
	}
}
