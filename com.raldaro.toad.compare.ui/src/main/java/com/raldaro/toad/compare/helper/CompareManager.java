/*
 * Compares a source and a target database model by running one background job per database object
 * type, and reports progress to registered listeners, the status bar and the event broker. A run
 * begins in compareStarted, which records the start time, a fresh run id and resets the finish
 * flag. Each job's change listener moves that type's difference through PROCESSING, then FINISHED,
 * ERROR or CANCELED, pre-resolves its items and notifies listeners. The last job to go idle
 * triggers compareFinished, which jobFinishedFlag limits to one call per run. The jobs map, time,
 * compareRunId and the flag are shared by all runs of this manager.
 */
package com.raldaro.toad.compare.helper;

import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference.DifferenceComparisonState;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.event.BeforeCompareStartEvent;
import com.raldaro.toad.compare.ui.jobs.CompareJob;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.CompareFinishEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.CompareStartEventBuilder;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.osgi.util.NLS;

public class CompareManager {

    /**
     * One cached job per type; entries are never removed, so a later compare reschedules the same
     * job and its change listener is attached only once.
     */
    ConcurrentHashMap<DatabaseObjectType, CompareJob> jobs = new ConcurrentHashMap<>();
    private final SchemaCompareEditorInput input;
    /**
     * Called from each job's done callback, whatever the job's outcome.
     */
    IDifferenceItemsPreResolver preResolver;

    public CompareManager(SchemaCompareEditorInput input, IDifferenceItemsPreResolver preResolver) {
        this.input = input;
        this.preResolver = preResolver;
    }

    /**
     * compareStarted runs even for an empty list, so timestamp, run id and flag are reset and
     * listeners still receive a matching compareFinished.
     */
    public void compare(final List<DatabaseObjectType> types) {

        compareStarted();

        if (types.isEmpty()) {
            compareFinished();
            return;
        }

        for (DatabaseObjectType type : types) {
            startCompareJob(type);
        }

    }

    private boolean hasFailedJob() {
        // Only types still enabled for comparison count, so a failed job whose type has since been
        // disabled does not mark the run as failed.
        return jobs.values().stream().anyMatch(j -> input.getDifference(j.getType()).isCompareEnable() && j.hasError());
    }

    /**
     * Synchronized so two concurrent calls for the same type cannot each create a job and attach a
     * listener.
     */
    private synchronized void startCompareJob(final DatabaseObjectType type) {

        CompareJob cj = jobs.get(type);
        if (cj == null) {
            cj = new CompareJob(type.name(), type, input);

            JobChangeAdapter adapter = new JobChangeAdapter() {

                @Override
                public void done(IJobChangeEvent event) {
                    IObjectDifference od = input.getDifference(type);
                    if (od == null)
                        return;

                    // Only the shared OK_STATUS instance counts as success; a type already marked
                    // CANCELED keeps that state even if its job returned OK.
                    if (event.getResult() == Status.OK_STATUS) {
                        if (od.getState() != DifferenceComparisonState.CANCELED)
                            od.setState(DifferenceComparisonState.FINISHED);
                    } else {
                    	// A result carrying an exception becomes ERROR and the cast requires a
                    	// ModelLoadException, otherwise it throws ClassCastException here; a
                    	// non-OK result without an exception counts as a cancellation.
                    	if(event.getResult().getException() != null) {
                    		od.setState(DifferenceComparisonState.ERROR);
                    		od.setException((ModelLoadException) event.getResult().getException());
                    	} else {
                    		od.setState(DifferenceComparisonState.CANCELED);
                    	}
                    }
                    preResolveDifferenceItems(od);

                    notifyJobFinished();

                    // the whole comparison is finished only when no job is left in a non-idle state
                    for (CompareJob job : jobs.values()) {
                        // Several jobs can finish at about the same time and each may get past
                        // this loop; jobFinishedFlag makes the later calls to compareFinished
                        // return immediately.
                        if (job.getState() != Job.NONE)
                            return;
                    }

                    compareFinished();
                }

                @Override
                public void running(IJobChangeEvent event) {
                    // The state is set before listeners are told, so a listener reading the
                    // difference sees PROCESSING.
                    IObjectDifference od = input.getDifference(type);
                    if (od != null)
                        od.setState(DifferenceComparisonState.PROCESSING);

                    notifyJobStarted();
                }

            };
            cj.addJobChangeListener(adapter);

            jobs.put(type, cj);

        }

        cj.schedule();

    }

    /**
     * Types are taken in the order of input.getDifferences(), skipping those not enabled.
     */
    public void compare() {
        List<DatabaseObjectType> types = new ArrayList<>();
        for (IObjectDifference od : input.getDifferences()) {
            if (!od.isCompareEnable())
                continue;
            types.add(od.getType());
        }
        compare(types);
    }

    protected void preResolveDifferenceItems(IObjectDifference od) {
        preResolver.preResolveDifferenceItems(Arrays.asList(od), input.getSourceContainer());
    }

    /**
     * The event is sent before the containers are cleared; with clearModel false the already
     * loaded models are reused, and a null container is simply skipped.
     */
    public void recompare(boolean clearModel) {

        EventBroker.getInstance().send(new BeforeCompareStartEvent());

        if (clearModel) {
            if (input.getSourceContainer() != null)
                input.getSourceContainer().clear();
            if (input.getTargetContainer() != null)
                input.getTargetContainer().clear();
        }

        compare();

    }

    public void cancelJob(final DatabaseObjectType type) {
        CompareJob job = jobs.get(type);
        if (job == null)
            return;
        job.cancel();
    }

    /**
     * Works on an array snapshot of the jobs; each listener receives one jobFinished per cached
     * job, idle or not, before that job is cancelled.
     */
    public void cancelJobs() {
        for (CompareJob job : jobs.values().toArray(new CompareJob[0])) {
            for (ICompareListener l : compareFinishedListeners) {
                l.jobFinished();
            }
            job.cancel();
        }
    }

    /**
     * Types that were never scheduled report Job.NONE.
     */
    public int getJobState(final DatabaseObjectType type) {
        CompareJob job = jobs.get(type);
        if (job == null)
            return Job.NONE;
        else
            return job.getState();
    }

    /**
     * A copy-on-write set lets job threads iterate over listeners while others are added or
     * removed; adding the same listener twice has no effect.
     */
    private final Set<ICompareListener> compareFinishedListeners = new CopyOnWriteArraySet<>();

    public void addCompareListener(ICompareListener listener) {
        compareFinishedListeners.add(listener);
    }

    public void removeCompareListener(ICompareListener listener) {
        compareFinishedListeners.remove(listener);
    }

    /**
     * Jobs are cancelled before listeners are cleared, so listeners still receive the jobFinished
     * calls from cancelJobs.
     */
    public void dispose() {
        cancelJobs();
        compareFinishedListeners.clear();
    }

    /**
     * Reset to false by compareStarted and set by the first compareFinished of a run.
     */
    private boolean jobFinishedFlag;

    /**
     * Called when the comparison was finished.
     */
    public synchronized void compareFinished() {
        if (jobFinishedFlag)
            return;
        jobFinishedFlag = true;

        boolean withError = hasFailedJob();

        for (ICompareListener l : compareFinishedListeners) {
            l.compareFinished();
        }

        // Division is done on longs before the cast, so 2500 ms becomes 2 and is shown as 2.0
        // seconds.
        Float cTime = (float) ((System.currentTimeMillis() - time) / 1000);
        if (withError) {
            StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.ERROR,
                    NLS.bind("Compare completed with errors in {0}s.", cTime)));
        } else {
            StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.OK,
                    NLS.bind("Compare completed in {0}s.", cTime)));
        }

        publishCompareFinishEvent(withError);
    }

    private long time;
    private String compareRunId;

    private void compareStarted() {
        time = System.currentTimeMillis();
        StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.INFO, "Compare started."));
        jobFinishedFlag = false;
        // The same id goes into both the start and the finish event, so the two can be paired.
        compareRunId = UUID.randomUUID().toString();

        publishCompareStartEvent();
    }

    private void publishCompareStartEvent() {

        // Requires compare settings and both connectors to be present on the input.
        CompareSettings compareSettings = input.getCompareUISettings().getCompareSettings();
        CompareStartEventBuilder builder = new CompareStartEventBuilder();

        builder.compareId(input.getId());
        builder.compareRunId(compareRunId);
        builder.sourceConnectionId(input.getSourceConnector().getUUID().toString());
        builder.targetConnectionId(input.getTargetConnector().getUUID().toString());
        builder.ignoreCase(compareSettings.getIgnoreCase());
        builder.columnMatching(compareSettings.getColumnMatching().name());
        builder.ignoreComments(compareSettings.getIgnoreComments());
        builder.ignoreFormatting(compareSettings.getIgnoreFormatting());
        builder.ignorePartitions(compareSettings.getIgnorePartitions());
        builder.ignoreWhiteSpaces(compareSettings.getIgnoreWhitespace());
        builder.ignoreDefinerClause(compareSettings.getIgnoreDefinerClause());
        builder.differenceFragmentation(compareSettings.getSqlRecognitionRatio());

        // Same filter as compare(): only types enabled for comparison are listed.
        List<String> compareTypes = new ArrayList<>();
        for (IObjectDifference od : input.getDifferences()) {
            if (od.isCompareEnable())
                compareTypes.add(od.getType().name());
        }
        builder.selectedObjectTypes(compareTypes);

        EventBroker.getInstance().post(builder.build());

    }

    private void publishCompareFinishEvent(boolean withError) {

        CompareFinishEventBuilder builder = new CompareFinishEventBuilder();

        builder.compareId(input.getId());
        builder.compareRunId(compareRunId);
        // Reported in exact milliseconds, unlike the whole seconds shown in the status message.
        builder.duration(System.currentTimeMillis() - time);
        builder.withError(withError);

        // Sums over enabled types only and requires both containers; for example two enabled types
        // with 3 and 5 source objects give srcObjects 8.
        int differences = 0, srcObjects = 0, targetObjects = 0;
        for (IObjectDifference od : input.getDifferences()) {
            if (od.isCompareEnable()) {
                srcObjects += input.getSourceContainer().getCollection(od.getType()).size();
                targetObjects += input.getTargetContainer().getCollection(od.getType()).size();
                differences += od.getAllDifferences().size();
            }
        }

        builder.differences(differences);
        builder.srcObjects(srcObjects);
        builder.targetObjects(targetObjects);

        EventBroker.getInstance().post(builder.build());
    }

    /**
     * Callbacks may come from job threads or, for compareFinished, from the thread that called
     * compare.
     */
    public interface ICompareListener {
        public void compareFinished();
        public void jobStarted();
        public void jobFinished();
    }

    private void notifyJobStarted() {
        for (ICompareListener l : compareFinishedListeners) {
            l.jobStarted();
        }
    }

    private void notifyJobFinished() {
        for (ICompareListener l : compareFinishedListeners) {
            l.jobFinished();
        }
    }

}
