/*
 * Deploys the one difference currently selected in the compare editor to the target side, then
 * reloads and recompares when the job reports success. execute builds a list from the
 * SELECTED_DIFFERENCE context value, obtains a Job from the editor input's target deploy strategy
 * and schedules it with a listener that refreshes the model, posts status messages and sends a
 * deploy event. update and canExecute keep the deploySelectedDifferenceToTarget tool item enabled
 * only while the right side of the merge viewer input holds text.
 */
package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.compare.ui.editor.ITextItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.handlers.ObjectNamesExtractor;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.menu.impl.HandledToolItemImpl;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class DeploySelectedToTargetHandler extends AbstractCompareEditorHandler {

    /**
     * Injection re-runs this on every MERGE_VIEWER_INPUT_CHANGED change, and the synchronous send
     * makes only tool items bound to this command id re-check canExecute.
     */
    @Inject
    public void update(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, IEventBroker broker,
        MApplicationElement element) {
        broker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> OptionalInstance.of(examinedElement, HandledToolItemImpl.class)
            .map(e -> e.getWbCommand().getId().equals("toad.compare.ui.deploySelectedDifferenceToTarget")).orElse(Boolean.FALSE));
    }

    @CanExecute
    public boolean canExecute(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput,
        FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        // Only the right item is inspected: a null input, or right text that Str.isEmpty calls
        // empty, disables the command.
        return java.util.Optional.ofNullable(viewerInput)
            .map(in -> !Str.isEmpty(((ITextItem) viewerInput.getRight()).getText()))
            .orElse(Boolean.FALSE);
    }

    @Execute
    public void execute(@Named("activeShell") Shell shell, SchemaCompareEditorInput input,
        ESelectionService selectionService,
        @Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference, FeatureSupport featureSupport) {
        // A failed license check ends the command before any dialog or job.
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        List<IModelDifference> differences = new ArrayList<>();
        // The list ends up with one element when a difference is selected and stays empty
        // otherwise.
        java.util.Optional.ofNullable(selectedDifference).ifPresent(differences::add);

        IDeployStrategy strategy = input.getTgtDeployStrategy();
        // An empty list produces an information dialog titled with the target strategy's label
        // instead of a deployment.
        if (differences.isEmpty()) {
            SheetMessageDialog.openInformation(shell, strategy.getLabel(), "There are no changes to apply.");
        } else {
            // The target container tells the strategy where to deploy.
            Job job = strategy.getDeployJob(differences, input.getTargetContainer());
            // Held in a final local so the listener can pass it to sendDeployEvent after the job
            // completes.
            final long id = input.getId();
            // Registered before schedule, so done cannot be missed by a job that ends early.
            job.addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(IJobChangeEvent jobEvent) {
                    // Only an OK severity passes; a WARNING result, for instance, neither reloads
                    // nor posts a message.
                    if (jobEvent.getResult().isOK()) {
                        try {
                            // Reloads the deployed objects by name into the target container's
                            // collection for the type returned by getCollectionType, passing false
                            // to reload, then recompares.
                            input.getLoadManager().reload(ObjectNamesExtractor.getObjectNames(differences),
                                input.getTargetContainer().getCollection(getCollectionType(differences)), false);
                            input.getCompareManager().recompare(false);
                        } catch (ModelLoadException e) {
                            Logger.getLogger(getClass()).error(e);
                        }
                        EventBroker.getInstance()
                            .post(new StatusMessageEvent(StatusMessageEventType.OK, jobEvent.getResult().getMessage()));
                    }
                    // An ERROR status is reported with the job's own message; a CANCEL result
                    // matches neither test and produces no status message.
                    if (jobEvent.getResult().matches(IStatus.ERROR)) {
                        EventBroker.getInstance().post(
                            new StatusMessageEvent(StatusMessageEventType.ERROR, jobEvent.getResult().getMessage()));
                    }

                    // Always sent, whatever the result, with success taken from isOK and the
                    // direction fixed at LEFT_TO_RIGHT.
                    sendDeployEvent(id, jobEvent.getResult().isOK(),
                        IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT.name(), false);

                }

                // Uses the last difference in the list, preferring its target model and falling
                // back to the source model; returns null for an empty list or when both models are
                // null.
                private DatabaseObjectType getCollectionType(List<IModelDifference> differences) {
                    IContainedObject o = null;
                    for (IModelDifference diff : differences) {
                        o = diff.getTargetModel() != null ? diff.getTargetModel() : diff.getSourceModel();
                    }
                    return o == null ? null : o.getDbModelType();
                }
            });
            // Flags the job as user-initiated before it is queued to run in the background.
            job.setUser(true);
            job.schedule();
        }
    }

}
