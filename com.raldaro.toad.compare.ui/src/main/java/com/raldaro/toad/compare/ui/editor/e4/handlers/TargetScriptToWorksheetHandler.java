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

/**
 * Opens the target change script in a new worksheet on the target connection.
 */
public class TargetScriptToWorksheetHandler extends AbstractGenerateScriptHandler {

    @CanExecute
    public boolean canExecute(SchemaCompareEditorInput schemaCompareEditorInput, FeatureSupport featureSupport) {
        return !new CompareProgressState(schemaCompareEditorInput).isCompareRunning()
                && !new NoDifferencesPredicate().test(schemaCompareEditorInput);
    }

    @Execute
    public void execute(SchemaCompareEditorInput schemaCompareEditorInput, FeatureSupport featureSupport) {

        if (!checkLicense(featureSupport, schemaCompareEditorInput)) {
            return;
        }
        IConnector targetConnector = schemaCompareEditorInput.getTargetConnector();
        IContainer targetContainer = schemaCompareEditorInput.getTargetContainer();
        // The container is passed to generateScript; the consumer itself only uses the connector.
        generateScript(getDifferences(schemaCompareEditorInput), targetContainer, false, targetConnector, getScriptConsumer(targetConnector, targetContainer, schemaCompareEditorInput));
    }

    private Consumer<String> getScriptConsumer(IConnector targetConnector, IContainer targetContainer, SchemaCompareEditorInput schemaCompareEditorInput) {
        return script -> {
            E4Services.getWorksheetCreator().createWorksheet(targetConnector, script);
            publishScriptGenerateEvent(schemaCompareEditorInput.getId(), "Worksheet", false);
        };
    }
}
