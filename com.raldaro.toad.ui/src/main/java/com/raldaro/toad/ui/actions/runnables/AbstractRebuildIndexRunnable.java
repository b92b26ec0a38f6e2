package com.raldaro.toad.ui.actions.runnables;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An option to rebuild a set of indexes, including all indexes of given
 * tables. Reports the outcome of each rebuild as a status message.
 */
public abstract class AbstractRebuildIndexRunnable<I extends IIndex> extends AbstractSqlRunnableWithProgress {

    /**
     * Defensive copy, mutated by run as table indexes are appended.
     */
    protected final List<I> indexes;
    protected final List<IDboCollection<I>> tableIndexes;
    protected ILogSource logSource = WorkLogManager.getInstance().getCurrentSource();

    /**
     * Rebuild the given list of indexes.
     * 
     * @param indexes
     *            a list of indexes to rebuild
     */
    public AbstractRebuildIndexRunnable(final List<I> indexes) {
        this(indexes, new ArrayList<IDboCollection<I>>());
    }

    /**
     * Rebuild the given list of indexes. Also rebuilds all of the indexes
     * from the given index collections.
     * 
     * @param indexes
     *            a list of indexes to rebuild
     * @param tableIndexes
     *            a list of tables indexes to rebuild
     */
    public AbstractRebuildIndexRunnable(final List<I> indexes, final List<IDboCollection<I>> tableIndexes) {
        // Copies shield the caller's lists from the additions made in run.
        this.indexes = new ArrayList<I>(indexes);
        this.tableIndexes = new ArrayList<IDboCollection<I>>(tableIndexes);
    }

    @Override
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        //Rebuild the indexes in the given tables as well
        for (IDboCollection<I> tIndexes : tableIndexes) {
            for (I index : tIndexes) {
                indexes.add(index);
            }
        }

        // The total is taken after expansion so each index is one unit; two indexes plus a table
        // of three gives five.
        monitor.beginTask("Rebuilding indexes", indexes.size());

        // An index listed directly and again through its table is rebuilt twice.
        for (IIndex index : indexes) {
            monitor.subTask(index.getName());

            boolean isRebuilt = rebuild(index);

            if (isRebuilt) {
                showStatusMessage("Index " + DboNameFactory.createDisplayName(index) + " has been successfully rebuilt.");
            } else {
                showStatusMessage("Index " + DboNameFactory.createDisplayName(index) + " has not been rebuilt.");
            }

            monitor.worked(1);
        }

        monitor.done();
    }

    /**
     * Returns whether the index was rebuilt; the result only selects the status message.
     */
    protected abstract boolean rebuild(IIndex index);

}
