/*
 * Loads model collections through Eclipse jobs, with at most one job per object type, and lets
 * callers block until a collection's job settles. Each public load fans object types out to a
 * thread pool whose tasks call the private load, which builds a LoadJob, hands it to
 * cancelAndScheduleJob and waits on a condition registered for the collection. Starting a job also
 * starts jobs for the collection's dependent collections. Each done callback re-evaluates every
 * tracked job, and one reentrant lock guards the job set, the wait conditions and state changes.
 */
package com.raldaro.toad.compare.load;

import com.raldaro.toad.compare.jobs.LoadJob;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class DatabaseModelLoader extends JobChangeAdapter implements IModelLoader {

    /**
     * The job set is transient, so it is rebuilt after default deserialization; without this it
     * would be null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        jobs = getJobsSet();
    }

    /**
     * Orders jobs by object type only, so the set holds one job per type, and add returns false
     * for a second job of a type already present, whichever collection it targets.
     */
    private ConcurrentSkipListSet<LoadJob> getJobsSet() {
        return new ConcurrentSkipListSet<>(new Comparator<LoadJob>() {

            @Override
            public int compare(LoadJob o1, LoadJob o2) {
                return o1.getCollection().getDbObjectType().compareTo(o2.getCollection().getDbObjectType());
            }
        });
    }

    private transient ConcurrentSkipListSet<LoadJob> jobs = getJobsSet();

    private final ReentrantLock awaitLock = new ReentrantLock();

    /**
     * Each waiting caller adds its own condition under the collection; signalFinished wakes and
     * discards all of them.
     */
    final ConcurrentHashMap<DbCollection<?>, Set<Condition>> awaitConditions = new ConcurrentHashMap<>();

    private final ILoaderProvider loaderProvider;

    /**
     * Blocks until signalFinished runs for this collection. Load calls it with awaitLock already
     * held, and await releases every hold of the reentrant lock, so job callbacks can take the
     * lock meanwhile. An interrupt ends the wait early and is ignored, and the caller goes on to
     * check errors on whatever state exists then.
     */
    private void awaitLoaded(DbCollection<?> col) {
        awaitLock.lock();
        try {
            Condition newCondition = awaitLock.newCondition();
            Set<Condition> conditions = awaitConditions.get(col);

            if (conditions == null) {
                conditions = new HashSet<Condition>();
            }
            conditions.add(newCondition);

            awaitConditions.put(col, conditions);
            // Scheduling and registering happen under one lock hold, so the job's done callback,
            // which needs the lock, cannot signal before this condition is in the set.
            newCondition.await();
        } catch (InterruptedException e) {
            // ignore interrupted exception
        } finally {
            awaitLock.unlock();
        }
    }

    private void signalFinished(DbCollection<?> col) {
        awaitLock.lock();
        try {
            Set<Condition> conditions = awaitConditions.get(col);
            if (conditions != null) {
                conditions.forEach((condition) -> {
                    condition.signalAll();
                });
                // Cleared after signalling, so a later wait on the same collection needs a new
                // signal.
                conditions.clear();
            }
        } finally {
            awaitLock.unlock();
        }
    }

    @Override
    public void done(IJobChangeEvent event) {
        awaitLock.lock();
        try {
            LoadJob job = (LoadJob) event.getJob();
            updateCollectionStatus(job);

            for (LoadJob j : jobs) {
                updateCollectionStatus(j);
            }
        } finally {
            awaitLock.unlock();
        }
    }

    /**
     * Acts only on collections still LOADING, so once a state is set, later calls from done change
     * nothing. An OK result with all required dependents loaded initializes the collection and
     * marks it LOADED, or PARTIALLY_LOADED when a names filter applies. A result with an
     * exception, or a dependent in ERROR, marks it ERROR, and a cancel not requested internally
     * resets it to not-loaded. In any other case, such as OK while a dependent still loads, it
     * stays LOADING and its waiters keep blocking.
     */
    private void updateCollectionStatus(LoadJob job) {
        awaitLock.lock();
        try {
            DbCollection<?> col = job.getCollection();

            if (col.getStatus() != DbCollection.CollectionStatus.LOADING) {
                return;
            }

            IStatus result = job.getResult();
            if (result != null && result.isOK() && allDependentCollectionsAreLoaded(col)) {
                if (job.getNamesFilter().isEmpty()) {
                    col.initialize(true);
                } else {
                    col.initialize(job.getFullNamesFilter());
                }
                col.setState(job.getNamesFilter().isEmpty() ? DbCollection.CollectionStatus.LOADED
                        : DbCollection.CollectionStatus.PARTIALLY_LOADED);
                signalFinished(col);
            } else if (result != null && (result.getException() != null || !getDependendCollectionsError(col).isEmpty())) {
                col.setState(DbCollection.CollectionStatus.ERROR);
                signalFinished(col);
            } else if (result == Status.CANCEL_STATUS && !job.isInternalCancelRequested()) {
                col.setStateToNotLoaded();
                signalFinished(col);
            }
        } finally {
            awaitLock.unlock();
        }
    }

    /**
     * Registers the job, or settles a clash with a tracked job of the same type. Example: a
     * filtered job is running for a collection and a new load of it arrives; the running job is
     * flagged, cancelled and dropped, and the new job takes its place and is started. If the
     * existing job is unfiltered, the new one replaces it only when the collection is no longer
     * LOADING; otherwise the caller just waits on the running load.
     */
    private void cancelAndScheduleJob(LoadJob job) {
        awaitLock.lock();
        try {
            if (!jobs.add(job)) {
                Optional<LoadJob> existingJobOpt = jobs.stream().filter((LoadJob j) -> {
                    return j.equals(job);
                }).findFirst();

                if (existingJobOpt.isPresent()) {
                    LoadJob existingJob = existingJobOpt.get();
                    if (!existingJob.getNamesFilter().isEmpty()) { // The existing job contains filtration, so schedule the full reload (cancel current job first).
                        existingJob.setInternalCancelRequested(true);
                        existingJob.cancel();
                        jobs.remove(existingJob);
                        job.setNamesFilter(new ConcurrentHashMap<DatabaseObjectType, Set<String>>());
                        jobs.add(job);
                        startJob(job);
                    } else { // The collection of current job is already full or loading, ignore current job
                        if (job.getCollection().getStatus() != DbCollection.CollectionStatus.LOADING) { // if the collection wait for loading 
                            jobs.remove(existingJob);
                            jobs.add(job);
                            startJob(job);
                        }
                    }
                }
            } else {
                startJob(job);
            }
        } finally {
            awaitLock.unlock();
        }
    }

    /**
     * The collection is set to LOADING before scheduling so updateCollectionStatus will act on the
     * outcome, and jobs for its dependents are started before this job is scheduled.
     */
    private void startJob(LoadJob job) {
        job.getCollection().setState(DbCollection.CollectionStatus.LOADING);
        loadDependentCollections(job.getCollection());
        job.addJobChangeListener(this);
        job.schedule();
    }

    /**
     * Gathers the collection's own job exception plus those of dependents in ERROR; the list is
     * empty when no tracked job exists for the collection.
     */
    private List<Throwable> getCollectionErrors(DbCollection<?> col) {
        List<Throwable> exceptions = new ArrayList<>();

        if (!getJob(col).isPresent()) {
            return exceptions;
        }

        LoadJob job = getJob(col).get();
        if (job.getResult() != null && job.getResult().getException() != null) {
            exceptions.add(job.getResult().getException());
        }
        exceptions.addAll(getDependendCollectionsError(job.getCollection()));

        return exceptions;
    }

    /**
     * Only dependents in ERROR that still have a tracked job contribute an exception.
     */
    private List<Throwable> getDependendCollectionsError(DbCollection<?> col) {
        List<Throwable> ex = new ArrayList<>();
        for (DbCollection<?> c : col.getDependentCollections()) {
            Optional<LoadJob> loadJob = getJob(c);

            if (c.getStatus() == DbCollection.CollectionStatus.ERROR && loadJob.isPresent()) {
                ex.add(loadJob.get().getResult().getException());
            }
        }
        return ex;
    }

    /**
     * Linear search by collection equality, independent of the set's ordering by type.
     */
    private Optional<LoadJob> getJob(DbCollection<?> col) {
        return jobs.stream().filter((j) -> {
            return j.getCollection().equals(col);
        }).findFirst();
    }

    public DatabaseModelLoader(ILoaderProvider loaderProvider) {
        this.loaderProvider = loaderProvider;
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IContainer struct) throws ModelLoadException {
        ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter = new ConcurrentHashMap<>();
        load(typesToLoad, struct, namesFilter);
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IContainer struct, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException {

        // A new cached pool per call, with one task per type; each task blocks in the synchronous
        // private load until its collection settles, so the types load in parallel.
        ExecutorService tp = Executors.newCachedThreadPool();
        List<Callable<Void>> loadJobs = new ArrayList<>();
        for (DatabaseObjectType t : typesToLoad) {
            loadJobs.add(() -> {
                load(t, struct, false, null, namesFilter);
                return null;
            });
        }

        try {
            // invokeAll returns after every task completes, and the futures are then checked in
            // list order. The first failing future ends the check: a ModelLoadException cause is
            // rethrown, any other cause is dropped, and an interrupt is only logged.
            List<Future<Void>> futures = tp.invokeAll(loadJobs);
            for (Future<Void> f : futures) {
                f.get();
            }
        } catch (ExecutionException e) {
            if (e.getCause() instanceof ModelLoadException) {
                throw (ModelLoadException) e.getCause();
            }
        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    @Override
    public void load(List<DatabaseObjectType> typesToLoad, IDbModel dbModel, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter)
            throws ModelLoadException {

        // The same fan-out as the container overload, but each collection is looked up in the
        // model.
        ExecutorService tp = Executors.newCachedThreadPool();
        List<Callable<Void>> loadJobs = new ArrayList<>();
        for (DatabaseObjectType t : typesToLoad) {
            loadJobs.add(() -> {
                load(t, dbModel, false, null, namesFilter);
                return null;
            });
        }

        try {
            List<Future<Void>> futures = tp.invokeAll(loadJobs);
            for (Future<Void> f : futures) {
                f.get();
            }
        } catch (ExecutionException e) {
            if (e.getCause() instanceof ModelLoadException) {
                throw (ModelLoadException) e.getCause();
            }
        } catch (InterruptedException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    private void load(DatabaseObjectType type, IContainer struct, boolean async, JobChangeAdapter listener,
            ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter) throws ModelLoadException {
        DbCollection<?> col = struct.getCollection(type);
        load(col, async, namesFilter);
    }

    private void load(DatabaseObjectType type, IDbModel dbModel, boolean async, JobChangeAdapter listener,
            ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter) throws ModelLoadException {
        DbCollection<?> col = dbModel.getCollection(type);
        load(col, async, namesFilter);
    }

    /**
     * Per-collection load: with async false the caller blocks until signalFinished runs for the
     * collection, and with async true it returns at once. Errors are then read from the tracked
     * job results, so in async mode they are only the errors present at that moment.
     */
    private void load(DbCollection<?> col, boolean async, ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter) throws ModelLoadException {
        LoadJob job = new LoadJob(getJobTitle(col), col, loaderProvider);
        job.setNamesFilter(namesFilter);
        // The lock spans scheduling and waiting so that no signal can fall between them.
        awaitLock.lock();
        try {
            cancelAndScheduleJob(job);

            if (!async) {
                awaitLoaded(col);
            }
        } finally {
            awaitLock.unlock();
        }

        List<Throwable> errors = getCollectionErrors(col);
        if (!errors.isEmpty()) {
            throw new ModelLoadException(errors);
        }
    }

    private String getJobTitle(DbCollection<?> col) {
        // Example: a type named FOO_BAR gives the title "Loading foo bar".
        return new StringBuilder("Loading ").append((col.getDbObjectType().name().replace("_", " ").toLowerCase())).toString();
    }

    /**
     * Dependents not marked shouldBeLoaded are ignored; a collection with no dependents counts as
     * ready.
     */
    private boolean allDependentCollectionsAreLoaded(DbCollection<?> col) {
        for (DbCollection<?> c : col.getDependentCollections()) {
            if (c.shouldBeLoaded() && !c.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    private void loadDependentCollections(DbCollection<?> col) {
        for (DbCollection<?> c : col.getDependentCollections()) {
            // Skips the collection itself, collections not needed, and those already loading or
            // loaded; the LOADING check also stops two mutually dependent collections from
            // starting each other repeatedly.
            if (c == col || !c.shouldBeLoaded() || c.getStatus() == DbCollection.CollectionStatus.LOADING
                    || c.getStatus() == DbCollection.CollectionStatus.LOADED) {
                continue;
            }

            ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter = new ConcurrentHashMap<>();
            // An empty name set for the dependent's own type makes its job an unfiltered, full
            // load.
            namesFilter.put(c.getDbObjectType(), new HashSet<String>());
            try {
                // Asynchronous, so starting a dependent never blocks the caller that holds the
                // lock; a ModelLoadException here can only come from errors already recorded, and
                // it is logged.
                load(c, true, namesFilter);
            } catch (ModelLoadException e) {
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

    @Override
    public void load(IContainer container) {
        List<DatabaseObjectType> types = new ArrayList<>();

        // Only the container's comparable model collections are loaded, and a ModelLoadException
        // is logged rather than thrown.
        for (DbModelCollection<? extends IContainedObject> collection : container.getComparableModelCollections()) {
            types.add(collection.getDbObjectType());
        }

        try {
            load(types, container);
        } catch (ModelLoadException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    @Override
    public void executeReload(DbModelCollection<?> collection, Set<String> names) throws ModelLoadException {
        collection.setStateToNotLoaded();

        for (Object dc : collection.getDependentCollections()) {
            ((DbCollection) dc).clear();
        }
        // Iterates over an array snapshot so that removing entries does not disturb the iteration.
        for (Object o : collection.values().toArray(new Object[0])) {
            if (names.contains(((IContainedObject) o).getName())) {
                ((DbModelCollection) collection).remove(o);
            }
        }

        ConcurrentHashMap<DatabaseObjectType, Set<String>> namesMap = new ConcurrentHashMap<>();
        namesMap.put(collection.getDbObjectType(), names);

        load(Arrays.asList(collection.getDbObjectType()), collection.getContainer(), namesMap);
    }

    public ILoaderProvider getLoaderProvider() {
        return loaderProvider;
    }
}
