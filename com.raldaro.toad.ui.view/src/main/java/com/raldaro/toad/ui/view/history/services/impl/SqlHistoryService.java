/*
 * Collects executed SQL commands into an in-memory history, saves it and notifies listeners,
 * running as a background Eclipse job. Callers hand items to a bounded queue through logCommand or
 * addItem. The job loop restores saved items once, then drains the queue and merges each item into
 * the list. When a poll times out with changes pending, it stores the list and fires an event. The
 * items list is the lock shared by the job and by callers on other threads, and the volatile
 * changed flag tells the loop a save is due; start attaches the persistence manager and schedules
 * the job.
 */
package com.raldaro.toad.ui.view.history.services.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.ui.view.history.ISqlHistoryItem;
import com.raldaro.toad.ui.view.history.ISqlHistoryListener;
import com.raldaro.toad.ui.view.history.ISqlHistoryService;
import com.raldaro.toad.ui.view.history.SqlHistoryEvent;
import com.raldaro.toad.ui.view.history.SqlHistoryItem;
import com.raldaro.toad.util.IPersistenceManager;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.filter.IFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.di.annotations.Creatable;

@Singleton
@Creatable
public class SqlHistoryService extends Job implements ISqlHistoryService {
    
    private static final int MAX_SIZE = 100;
    
    /**
     * Orders items by ascending timestamp, which truncateItemList uses to drop the oldest entries
     * first.
     */
    static final class ItemComparator implements Comparator<ISqlHistoryItem> {
        @Override
        public int compare(ISqlHistoryItem o1, ISqlHistoryItem o2) {
            return o1.getTimestamp().compareTo(o2.getTimestamp());
        }
    }
    
    /**
     * Watches one executor on behalf of one item. On the first command with RECALL log level it
     * detaches itself and sets the item's status: 1 after execution, 2 on an execution exception.
     */
    static final class ItemExecutionAdapter extends SqlExecutionAdapter {
        
        private final ISqlHistoryItem item;
        private final ISqlHistoryService sqlHistoryService;
        private final IExecutor executor;
        
        public ItemExecutionAdapter(ISqlHistoryService sqlHistoryService, ISqlHistoryItem item, IExecutor executor) {
            this.sqlHistoryService = sqlHistoryService;
            this.item = item;
            this.executor = executor;
        }
        
        @Override
        protected void afterExecute(CommandExecutionEvent event) {
            if (event.getCommand().getLogLevel() == IExecutable.LogLevel.RECALL) {
                executor.removeListener(this);
                sqlHistoryService.setItemStatus(item, 1);
            }
        }
        
        @Override
        protected void onExecutionException(CommandExecutionEvent event) {
            if (event.getCommand().getLogLevel() == IExecutable.LogLevel.RECALL) {
                executor.removeListener(this);
                sqlHistoryService.setItemStatus(item, 2);
            }
        }
    }
    
    /**
     * With a capacity of 30, addItem blocks until the job has drained enough of the queue.
     */
    private final ArrayBlockingQueue<ISqlHistoryItem> queue = new ArrayBlockingQueue<>(30);
    private final ArrayList<ISqlHistoryItem> items = new ArrayList<>();
    private final ListenerList<ISqlHistoryListener> listeners = new ListenerList<>();
    /**
     * Set by any thread that edits the history and cleared by the job after a save; it is volatile
     * so the poll loop sees writes made on other threads.
     */
    private volatile boolean changed;
    private IPersistenceManager<ArrayList<ISqlHistoryItem>> persistenceManager;
    
    public SqlHistoryService() {
        super("SQL History Service");
        // A system job with DECORATE priority, so it runs in the background at low priority and is
        // not shown as user work.
        setSystem(true);
        setPriority(Job.DECORATE);
    }
    
    @Override
    public void addItem(ISqlHistoryItem item) {
        try {
            // Blocks while the queue is full; if interrupted, the item is dropped.
            queue.put(item);
        } catch (InterruptedException e) {

        }
    }
    
    @Override
    public void addListener(ISqlHistoryListener listener) {
        this.listeners.add(listener);
    }
    
    private void fireEvent() {
        SqlHistoryEvent evt = new SqlHistoryEvent(this);
        for (ISqlHistoryListener listener : this.listeners) {
            listener.changed(evt);
        }
    }
    
    @Override
    public List<ISqlHistoryItem> getItems() {
        synchronized (items) {
            // Returns a copy taken under the lock, so callers can iterate it while the job changes
            // the list.
            return new ArrayList<>(items);
        }
    }
    
    @Override
    public void pinItem(ISqlHistoryItem item, boolean pinned) {
        synchronized (items) {
            item.setPinned(pinned);
            // Only marks the list dirty; the job saves it at its next empty poll.
            changed = true;
        }
    }
    
    @Override
    public final void removeItems(IFilter<ISqlHistoryItem> filter) {
        synchronized (items) {
            Iterator<ISqlHistoryItem> it = items.iterator();
            while (it.hasNext()) {
                ISqlHistoryItem item = it.next();
                if (filter.matches(item)) {
                    it.remove();
                }
            }
            changed = true;
        }
    }
    
    @Override
    public void removeListener(ISqlHistoryListener listener) {
        listeners.remove(listener);
    }
    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
        long counter = 0;
        if (persistenceManager != null) {
            synchronized (items) {
                // Saved items are restored once, at job start, before any queued item is merged.
                items.addAll(persistenceManager.restore());
            }
        }
        fireEvent();
        do {
            try {
                // The 200 ms timeout gives the loop idle moments in which to save and to check for
                // cancellation.
                ISqlHistoryItem item = queue.poll(200, TimeUnit.MILLISECONDS);
                if (item == null) {
                    if (changed && persistenceManager != null) {
                        synchronized (items) {
                            persistenceManager.store(items);
                            changed = false;
                        }
                        fireEvent();
                    }
                } else {
                    synchronized (items) {
                        // Trims before inserting, so the list can hold MAX_SIZE + 1 items after
                        // the insert.
                        truncateItemList(MAX_SIZE);
                        int idx = items.indexOf(item);
                        int exec = 0;
                        boolean pinned = item.isPinned();
                        // An equal item already in the list hands its execution count and pinned
                        // flag to the new one, which replaces it; for example, an entry run 3
                        // times comes back at the front with a count of 4.
                        if (idx != -1) {
                            exec = items.get(idx).getExecutions();
                            pinned = items.get(idx).isPinned();
                            items.remove(item);
                        }
                        // Only items whose connection is still registered are inserted; otherwise
                        // an existing equal entry is removed and not replaced.
                        if (ConnectionService.getInstance().getConnection(item.getUUID(), IConnector.class) != null) {
                            item.setExecutions(exec + 1);
                            item.setPinned(pinned);
                            items.add(0, item);
                        }
                        changed = true;
                    }
                    // Fires for the 1st, 101st, 201st queued item and so on; other changes are
                    // announced after the save at the next empty poll.
                    if ((counter++) % 100 == 0) {
                        fireEvent();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted poll ends the job as cancelled; any other exception ends it with
                // an error status.
                return Status.CANCEL_STATUS;
            } catch (Exception e) {
                return new Status(IStatus.ERROR, "com.raldaro.toad.ui.view", e.getMessage(), e);
            }
        } while (!monitor.isCanceled());
        return Status.CANCEL_STATUS;
    }
    
    @Override
    public void setItemStatus(ISqlHistoryItem item, int status) {
        item.setStatus(status);
        changed = true;
    }
    
    void setPersistenceManager(IPersistenceManager<ArrayList<ISqlHistoryItem>> persistenceManager) {
        this.persistenceManager = persistenceManager;
    }
    
    @Override
    public void start() {
        // The manager is set before scheduling because run reads it at start to restore the
        // history.
        setPersistenceManager(new SqlHistoryPersistenceManager(Platform.getBundle("com.raldaro.toad.ui.view")));
        schedule();
    }
    
    void truncateItemList(int size) {
        // Sorts by ascending timestamp and removes unpinned items from the front until the limit
        // is met; for example, 103 items with a limit of 100 lose the three oldest unpinned ones.
        // Pinned items are kept, so the list may stay above the limit.
        if (items.size() > size) {
            Collections.sort(items, new ItemComparator());
            Iterator<ISqlHistoryItem> it = items.iterator();
            while (it.hasNext() && items.size() > size) {
                if (!it.next().isPinned()) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void logCommand(IExecutor executor, IExecutable command) {
        IConnector cn = executor.getConnector();
        // Uses the name of the connector's current container, or an empty string when there is
        // none.
        String schemaName = ActiveContainerService.getInstance().getCurrentContainer(cn).map(INameable::getName).orElse("");
        SqlHistoryItem item = new SqlHistoryItem(cn.getUUID(), schemaName, command.getOriginalSource());
        // The adapter is registered before the item is queued, so the item's status is set when a
        // RECALL-level command on this executor completes or fails.
        executor.addListener(new ItemExecutionAdapter(this, item, executor));
        addItem(item);
    }    

}
