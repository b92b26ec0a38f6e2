/*
 * Turns one selected snapshot from the snapshot part into a creation script, after a license check
 * for the snapshot's database system. A background job reads the snapshot's JSON file into a DTO,
 * converts it to a model bound to the live connection's connector, and diffs it against an empty
 * container so the change script creates everything. A header is prepended, the text is formatted
 * for the platform's language, and the subclass's publishScript receives it. The job then posts a
 * generate event naming the subclass's destination. The injected sign-in service and UI
 * synchronizer are shared by the job for the header author and error dialogs.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.SnapshotGenerateEventBuilder;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.generator.settings.GeneratorSettingsFactory;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.LocaleDateFormatter;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base for handlers that turn a snapshot into a creation script; subclasses decide where the
 * script goes and name that destination for the generate event.
 */
public abstract class ExportSnapshotScript {

    /**
     * Used only to put the signed-in user's name into the script header.
     */
    @Inject
    private SignInService signInService;

    /**
     * The job runs off the UI thread, so its error dialogs are queued through this with asyncExec;
     * it is protected so subclasses can reach the UI thread too.
     */
    @Inject
    protected UISynchronize uiSynchronize;

    /**
     * Returns silently when the selection is not structured, is empty, or the snapshot feature is
     * unavailable; otherwise it only schedules the job and does not wait for it.
     */
    protected void execute(ESelectionService selectionService, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell,
        FeatureSupport featureSupport) {

        Object sel = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        if (!(sel instanceof IStructuredSelection)) {
            return;
        }

        // The cast assumes the first element is a SnapshotPersistableData, which canExecute
        // checks.
        SnapshotPersistableData persistableData = (SnapshotPersistableData) ((IStructuredSelection) sel).getFirstElement();
        // getFirstElement yields null for an empty selection, hence this guard.
        if (persistableData == null) {
            return;
        }

        if (!featureSupport.ensureFeatureAvailable(new FeatureContext(Feature.SNAPSHOTS,
            persistableData.getContainer().getConnection().getDatabaseSystem()))) {
            return;
        }

        // The job posts the generate event once the script has been published.
        Job job = new ExportJob(persistableData);
        job.schedule();
    }

    /**
     * Called from inside the background job's formatter callback with the formatted script, the
     * snapshot name and the connection UUID.
     */
    protected abstract void publishScript(final String script, final String snapshotName, final String connectionUuid);

    /**
     * The returned name is stored as the destination of the generate event.
     */
    protected abstract String getExportDestinationName();

    /**
     * filePath is the snapshot's source JSON path, not the place the script was published to.
     */
    private void publishSnapshotGenerateEvent(String filePath, final Date creationTime) {
        SnapshotGenerateEventBuilder builder = new SnapshotGenerateEventBuilder();
        builder.creationTime(creationTime);
        builder.filePath(filePath);
        builder.destination(getExportDestinationName());
        EventBroker.getInstance().post(builder.build());
    }

    private class ExportJob extends Job {

        /**
         * Captured when the job is created, so later selection changes do not affect a running
         * job.
         */
        private final SnapshotPersistableData snapshot;

        public ExportJob(SnapshotPersistableData snapshot) {
            super("Generating Script...");
            this.snapshot = snapshot;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // Declared outside the try so both values survive past the catch blocks.
            IContainer model = null;
            Container dtoContainer = null;
            try {
                dtoContainer = getDtoContainer();
                // Two steps: the JSON file becomes a DTO, then the DTO becomes a model that is
                // bound to the snapshot connection's connector.
                model = getContainer(dtoContainer);
            } catch (IOException e) {
                // Both failure paths show the root cause's message, cancel the job and post no
                // generate event.
                uiSynchronize
                    .asyncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Error", ExceptionUtil.getRootCause(e).getMessage()));
                return Status.CANCEL_STATUS;
            } catch (ConversionException e) {
                uiSynchronize
                    .asyncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Error", ExceptionUtil.getRootCause(e).getMessage()));
                return Status.CANCEL_STATUS;
            }
            // Reaching here means both conversions succeeded, since each failure returns early.
            String script = generateScript(model, dtoContainer);
            // The generate event below is posted after this block whether or not a script was
            // published.
            if (model != null) {
                // The formatter language is chosen by the name of the model's database system
                // enum.
                QP5.execute(Language.findLanguage(model.getDbModel().getPlatform().getDbSystem().name()),
                    qp5 -> publishScript(qp5.format(script), snapshot.getName(), snapshot.getContainer().getConnection().getUuid()));
            }
            // The stored creation time is in milliseconds and is wrapped in a Date for the event.
            publishSnapshotGenerateEvent(snapshot.getFilePath(), new Date(snapshot.getCreationDate()));
            return Status.OK_STATUS;
        }

        /**
         * Diffs the snapshot model against a new empty container of the same name and resolves
         * every item left to right, so the change script creates the whole snapshot.
         */
        private String generateScript(IContainer model, Container dtoContainer) {
            // The generator is chosen for the loaded model, so its dialect follows the snapshot's
            // platform.
            IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(model);
            String scriptHeader = getScriptHeader(dtoContainer);
            // The snapshot model is the left side and this empty container the right, so every
            // object in the snapshot shows up as a difference.
            IContainer newContainer = model.getDbModel().newContainer(model.getName());
            Map<DatabaseObjectType, ArrayList<IModelDifference>> differences = new NonUiCompareHelper().searchForDiffs(model, newContainer);
            // Differences of all object types are merged into one list, in the iteration order of
            // the map returned by searchForDiffs.
            List<IModelDifference> diffs =
                differences.entrySet().stream().flatMap(e -> e.getValue().stream()).collect(Collectors.toList());
            // Resolving mutates the items and must happen before getChangeScript reads them.
            diffs.stream().flatMap(d -> d.getModelDifferenceItems().stream())
                .forEach(di -> di.resolve(IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT));
            // The same settings-building call supplies both settings arguments, so the two maps
            // hold equal values but are separate instances.
            return new StringBuilder(scriptHeader)
                .append(generator.getChangeScript(diffs, model, false, createSanitizedSettings(), createSanitizedSettings()).toString())
                .toString();
        }

        /**
         * Per object type, turns off definer clauses and sequence OWNED BY, using a fresh settings
         * map from the factory for each type.
         */
        private Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> createSanitizedSettings() {
            // One entry per DatabaseObjectType value, so every type the generator looks up has
            // settings.
            Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> sanitized = new HashMap<>();
            for (DatabaseObjectType type : DatabaseObjectType.values()) {
                Map<GeneratorSettingsConstants, Object> genSettings = GeneratorSettingsFactory.getSettings();
                genSettings.put(GeneratorSettingsConstants.GENERATE_DEFINER_CLAUSE, Boolean.FALSE);
                genSettings.put(GeneratorSettingsConstants.GENERATE_SEQUENCE_OWNED_BY, Boolean.FALSE);
                sanitized.put(type, genSettings);
            }
            return sanitized;
        }

        private String getScriptHeader(Container dtoContainer) {
            // A MessageFormat-style template for NLS.bind; the numbered placeholders are filled
            // positionally by the array below.
            String script = "/*****************************************************\n" + "** Create database {0}\n"
                + "******************************************************\n" + "** Script date of creation: {1}\n" + "** Author: {2}\n"
                + "** Generated by Toad Edge\n" + "******************************************************\n"
                + "** Script generated from {3} snapshot\n" + "** Snapshot date of creation: {4}\n" + "** Database user: {5}\n"
                + "** Source Database version: {6}\n" + "*****************************************************/\n\n";
            // This is the time the script is generated, not the snapshot's creation time, which is
            // formatted separately below.
            String creationDate = LocaleDateFormatter.getInstance().formatDateTime(new Date());
            // Joins platform name and version with a space; a platform named "Db" with version
            // "5.7" gives "Db 5.7".
            String version = dtoContainer.getDbPlatform().getName() + " " + dtoContainer.getDbPlatform().getVersion();
            // The placeholder order must match: 0 container, 1 generation time, 2 signed-in user,
            // 3 snapshot name, 4 snapshot creation time, 5 snapshot user, 6 platform name and
            // version.
            return NLS.bind(script, new Object[] {snapshot.getContainer().getName(), creationDate, signInService.getLoggedUserName(),
                snapshot.getName(), LocaleDateFormatter.getInstance().formatDateTime(new Date(snapshot.getCreationDate())), snapshot.getUser(), version});
        }

        private Container getDtoContainer() throws IOException {
            // An unreadable or missing file raises IOException, which run turns into an error
            // dialog.
            DatabaseSystem databaseSystem = snapshot.getContainer().getConnection().getDatabaseSystem();
            // The snapshot file is parsed using the database system of the snapshot's connection.
            return JsonSerializer.getInstance().getDtoContainerFromJson(new File(snapshot.getFilePath()), databaseSystem);
        }

        private IContainer getContainer(Container container) throws ConversionException {
            // A ConversionException here propagates to run and cancels the job.
            IContainer iContainer = JsonSerializer.getInstance().getModelFromDtoContainer(container);
            // The model gets the connector of the same connection whose database system was used
            // to parse the file.
            iContainer.getDbModel().setConnector(snapshot.getContainer().getConnection().getConnector());
            return iContainer;
        }
    }

    /**
     * Enabled only when the snapshot part's selection is a StructuredSelection of exactly one
     * element and that element is a SnapshotPersistableData; empty or multiple selections disable
     * it.
     */
    protected boolean canExecute(ESelectionService selectionService) {
        Object selection = selectionService.getSelection(PartConstant.SNAPSHOT.getId());
        if (selection instanceof StructuredSelection && ((StructuredSelection) selection).size() == 1) {
            return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistableData;
        } else {
            return false;
        }
    }
}
