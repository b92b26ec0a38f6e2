/*
 * Deploys the one difference currently selected in the compare editor to the source side and
 * refreshes the comparison after a successful deployment. execute takes the difference from the
 * SELECTED_DIFFERENCE context value, asks the editor input's source deploy strategy for a Job and
 * schedules it. A listener on that job then reloads the affected objects, reruns the comparison
 * and posts a status message. update and canExecute keep the tool item bound to the
 * deploySelectedDifferenceToSource command enabled only while the left side of the merge viewer
 * input holds text.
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

public class DeploySelectedToSourceHandler extends AbstractCompareEditorHandler {

    /**
     * Re-run by injection whenever MERGE_VIEWER_INPUT_CHANGED changes; the synchronous request
     * makes the renderer re-evaluate canExecute only for handled tool items bound to this command
     * id.
     */
    @Inject
    public void update(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput, IEventBroker broker,
        MApplicationElement element) {
        broker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", (Selector) examinedElement -> OptionalInstance.of(examinedElement, HandledToolItemImpl.class)
            .map(e -> e.getWbCommand().getId().equals("toad.compare.ui.deploySelectedDifferenceToSource")).orElse(Boolean.FALSE));
    }

    @CanExecute
    public boolean canExecute(@Optional @Named("MERGE_VIEWER_INPUT_CHANGED") DiffNode viewerInput,
        FeatureSupport featureSupport, SchemaCompareEditorInput input) {
        // Only the left item is inspected: a null input, or left text that Str.isEmpty calls
        // empty, disables the command.
        return java.util.Optional.ofNullable(viewerInput)
            .map(in -> !Str.isEmpty(((ITextItem) viewerInput.getLeft()).getText()))
            .orElse(Boolean.FALSE);
    }

    @Execute
    public void execute(@Named("activeShell") Shell shell, SchemaCompareEditorInput input,
        ESelectionService selectionService,
        @Optional @Named("SELECTED_DIFFERENCE") IDifference selectedDifference, FeatureSupport featureSupport) {
        // Stops before any dialog or job when the license check fails.
        if (!checkLicense(featureSupport, input)) {
            return;
        }
        // Holds zero or one difference: the selection when one is present, nothing otherwise.
        List<IModelDifference> differences = new ArrayList<>();
        java.util.Optional.ofNullable(selectedDifference).ifPresent(differences::add);

        IDeployStrategy strategy = input.getSrcDeployStrategy();
        // With no selection the user gets an information dialog titled with the strategy label,
        // and no job is created.
        if (differences.isEmpty()) {
            SheetMessageDialog.openInformation(shell, strategy.getLabel(), "There are no changes to apply.");
        } else {
            // The source container is passed so the strategy deploys into the source side.
            Job job = strategy.getDeployJob(differences, input.getSourceContainer());
            // Copied into a final local so the anonymous listener can still report against this
            // editor input once the job ends.
            final long id = input.getId();
            // The listener is attached before schedule so that even a job finishing very quickly
            // still triggers done.
            job.addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(IJobChangeEvent jobEvent) {
                    // isOK is true only for an OK severity, so warning and cancel results skip the
                    // reload and the OK message.
                    if (jobEvent.getResult().isOK()) {
                        try {
                            // Reloads the deployed objects by name into the source container's
                            // collection for the type returned by getCollectionType, passing true
                            // to reload, and then recompares.
                            input.getLoadManager().reload(ObjectNamesExtractor.getObjectNames(differences),
                                input.getSourceContainer().getCollection(getCollectionType(differences)), true);
                            input.getCompareManager().recompare(false);
                        } catch (ModelLoadException e) {
                            Logger.getLogger(getClass()).error(e);
                        }
                        input.getCompareManager().recompare(false);
                        EventBroker.getInstance()
                            .post(new StatusMessageEvent(StatusMessageEventType.OK, jobEvent.getResult().getMessage()));
                    }
                    // An ERROR status posts the job message as an error. A CANCEL result matches
                    // neither this test nor isOK, so it posts no status at all, yet it still sends
                    // the deploy event below.
                    if (jobEvent.getResult().matches(IStatus.ERROR)) {
                        EventBroker.getInstance().post(
                            new StatusMessageEvent(StatusMessageEventType.ERROR, jobEvent.getResult().getMessage()));
                    }

                    // Sent for every outcome, with the success flag taken from isOK and the
                    // direction fixed at RIGHT_TO_LEFT.
                    sendDeployEvent(id, jobEvent.getResult().isOK(),
                        IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT.name(), false);
                }

                // Takes the model of the last difference in the list, preferring its source model
                // and falling back to the target model when the source is null; with the
                // one-element list built in execute this is the selected difference. Returns null
                // when the list is empty or both models are null.
                private DatabaseObjectType getCollectionType(List<IModelDifference> differences) {
                    IContainedObject o = null;
                    for (IModelDifference diff : differences) {
                        o = diff.getSourceModel() == null ? diff.getTargetModel() : diff.getSourceModel();
                    }
                    return o == null ? null : o.getDbModelType();
                }
            });
            // Marks the job as user-initiated; schedule then queues it to run in the background.
            job.setUser(true);
            job.schedule();
        }
    }

}
