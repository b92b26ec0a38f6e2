/*
 * Asks the injected editors factory to create the start page when the command executes.
 */
package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.ui.services.e4.EditorsFactory;

import org.eclipse.e4.core.di.annotations.Execute;

public class StartPageHandler {

	@Execute
	public void execute(EditorsFactory factory) {
		factory.createStartPage();
	}

}
