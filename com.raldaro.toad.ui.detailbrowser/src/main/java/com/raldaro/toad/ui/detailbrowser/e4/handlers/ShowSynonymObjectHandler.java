/*
 * Opens a detail browser for the object a synonym points to. Both execute and canExecute take the
 * part's IDbo only when it is an ISynonym, resolve its target with getDBO(false), and drop the
 * result when it is a LoadingCollectionsObject, so the command is enabled exactly when execute
 * would open something.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ShowSynonymObjectHandler {

	@Inject
	private EditorsFactory editorsFactory;

	@Execute
	private void execute(IDetailBrowserSubpartPart part) {

		OptionalInstance.ofOptional(part.getDbo(), ISynonym.class)
				.map(this::getDbo)
				.filter(this::notLoading)
				.ifPresent(this::createDetailBrowser);

	}

	private void createDetailBrowser(IDbo dbo) {
		editorsFactory.createDetailBrowser(dbo, 
										Map.of("SOURCE", "Detail Browser"));
	}

	@CanExecute
	private boolean canExecute(IDetailBrowserSubpartPart part) {

		return OptionalInstance.ofOptional(part.getDbo(), ISynonym.class)
				.map(this::getDbo)
				.filter(this::notLoading)
				.isPresent();
	}

	/**
	 * A LoadingCollectionsObject target is treated as not yet available, so nothing is opened for
	 * it.
	 */
	private boolean notLoading(IDbo dbo) {

		return !(dbo instanceof LoadingCollectionsObject);
	}

	private IDbo getDbo(ISynonym s) {

		return s.getDBO(false);
	}
}
