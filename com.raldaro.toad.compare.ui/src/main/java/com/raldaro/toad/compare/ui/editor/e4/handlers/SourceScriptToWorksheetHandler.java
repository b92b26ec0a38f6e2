/*
 * Opens the change script built for the source side in a new worksheet on the source connection. A
 * run checks the license and hands the differences, the source container and the connector to
 * generateScript. The consumer creates the worksheet with the script and then posts a statistics
 * event. The command is enabled only while no compare runs and differences exist.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.NoDifferencesPredicate;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.ui.e4.services.E4Services;

import java.util.function.Consumer;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SourceScriptToWorksheetHandler extends AbstractGenerateScriptHandler {
	
	@CanExecute
	public boolean canExecute(SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		if (new CompareProgressState(input).isCompareRunning() || new NoDifferencesPredicate().test(input)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Execute
	public void execute(SchemaCompareEditorInput input, FeatureSupport featureSupport) {
		if (!checkLicense(featureSupport, input)) {
			return;
		}

		IConnector connector = input.getSourceConnector();
		IContainer container = input.getSourceContainer();
		// The connector is taken once, so the worksheet opens on the same connection that the
		// script was generated for.
		generateScript(getDifferences(input), container, true, connector, getScriptConsumer(connector, container, input.getId()));
	}

	private Consumer<String> getScriptConsumer(IConnector connector, IContainer container, long compareId) {
		return (String script) -> {
			E4Services.getWorksheetCreator().createWorksheet(connector, script);
			
			// Posted only after the worksheet is requested, using the compare id captured when the
			// command ran.
			publishScriptGenerateEvent(compareId, "Worksheet", true);
		};
	}
}
