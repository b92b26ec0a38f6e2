/*
 * Opens the text shown on one side of a compare merge viewer in a new worksheet, with the
 * generator's schema-selection clause for that side's container placed in front of it. One
 * abstract handler holds all the logic, and four nested subclasses only choose the side through
 * isSource and the command id through getCommandId. Enablement depends on the DiffNode injected
 * under MERGE_VIEWER_INPUT_CHANGED: the chosen side's text must not be empty. When that node or
 * the selected difference changes in the context, update is injected again and asks the renderer
 * to recheck the tool items bound to this handler's command.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.ITextItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.mergeviewers.AbstractCompareMergeViewer;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;

public abstract class OpenScriptInEditorHandler extends AbstractCompareEditorHandler {

    @CanExecute
    public boolean canExecute(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, FeatureSupport featureSupport, SchemaCompareEditorInput editorInput) {
        // A null viewer input gives false. Otherwise the left (source) or right (target) element
        // is cast to ITextItem, and the command is enabled only when its text is not empty, so a
        // side with no script disables it.
        return java.util.Optional.ofNullable(viewerInput).map(in -> !Str.isEmpty((isSource() ? ((ITextItem) viewerInput.getLeft()) : ((ITextItem) viewerInput.getRight())).getText())).orElse(Boolean.FALSE).booleanValue();
    }

    @Execute
    public void execute(AbstractCompareMergeViewer mergeViewer, SchemaCompareEditorInput editorInput, IWorksheetCreator worksheetCreator, SchemaCompareEditorInput input, FeatureSupport featureSupport) {
        // Returns before the viewer is touched when the license check for this input fails.
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        boolean isSource = isSource();
        ITeeSourceViewer srcViewer = (isSource ? mergeViewer.getSource() : mergeViewer.getTarget());
        // The chosen side's model may be null when the difference has no object on that side; the
        // worksheet name then falls back to the other side's model.
        IContainedObject model = (isSource ? mergeViewer.getDifference().getSourceModel() : mergeViewer.getDifference().getTargetModel());
        IObject otherModel = (isSource ? mergeViewer.getDifference().getTargetModel() : mergeViewer.getDifference().getSourceModel());
        IContainer container = (isSource ? editorInput.getSourceContainer() : editorInput.getTargetContainer());
        StringBuilder finalScriptBuilder = new StringBuilder();
        // The script starts with the schema-selection clause that the generator builds for the
        // chosen container's name, and the viewer text is appended directly after it; no separator
        // is added here.
        finalScriptBuilder.append(GeneratorProviderHelper.getInstance().getGenerator(container).getUseSchemaClause(container.getName()));
        finalScriptBuilder.append(srcViewer.getTextWidget().getText());
        // Worksheet title: the chosen side's object name, or the other side's name when the chosen
        // model is null.
        String name = (model != null ? model.getName() : otherModel.getName());
        // The worksheet gets the chosen viewer's connector, so the script runs on the same
        // connection as the side it came from.
        worksheetCreator.createWorksheet(srcViewer.getConnector(), finalScriptBuilder.toString(), name);
    }

    // Asks the renderer to re-evaluate the enablement of the tool item bound to this handler's command
    @Inject
    public void update(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, @Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference, IEventBroker broker, MApplicationElement element) {
        broker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> {
            // Matches only handled tool items whose command id equals this subclass's
            // getCommandId(); any other element yields false and is not rechecked. send delivers
            // the event synchronously.
            return OptionalInstance.of(examinedElement, HandledToolItemImpl.class).map(e -> e.getWbCommand().getId().equals(getCommandId())).orElse(Boolean.FALSE).booleanValue();
        });
    }

    /**
     * The command id a tool item must carry for update to refresh it; each subclass returns its
     * own.
     */
    protected abstract String getCommandId();

    /**
     * True selects the left/source viewer, model and container; false selects the right/target
     * ones.
     */
    protected abstract boolean isSource();

    /**
     * Source side. The change-script and script pairs differ only by command id, and both pairs
     * share the same side logic.
     */
    public static class OpenSrcChangeScriptInEditorHandler extends OpenScriptInEditorHandler {

        @Override
        protected boolean isSource() {
            return true;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.openSrcChangeScriptInEditor";
        }
    }

    public static class OpenTrgChangeScriptInEditorHandler extends OpenScriptInEditorHandler {

        @Override
        protected boolean isSource() {
            return false;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.openTrgChangeScriptInEditor";
        }
    }

    public static class OpenSrcScriptInEditorHandler extends OpenScriptInEditorHandler {

        @Override
        protected boolean isSource() {
            return true;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.openSrcScriptInEditor";
        }
    }

    public static class OpenTrgScriptInEditorHandler extends OpenScriptInEditorHandler {

        @Override
        protected boolean isSource() {
            return false;
        }

        @Override
        protected String getCommandId() {
            return "com.raldaro.toad.compare.ui.openTrgScriptInEditor";
        }
    }
}
