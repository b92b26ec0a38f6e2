/*
 * Contract for the store of SQL history items. It covers adding items, logging executed commands,
 * pinning, status updates, filtered removal and listener registration, plus a start call.
 */
package com.raldaro.toad.ui.view.history;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.util.filter.IFilter;

import java.util.List;

public interface ISqlHistoryService {

    public abstract void addItem(ISqlHistoryItem item);

    public abstract void logCommand(IExecutor service, IExecutable executable);

    public abstract void addListener(ISqlHistoryListener listener);

    public abstract List<ISqlHistoryItem> getItems();

    public abstract void pinItem(ISqlHistoryItem activeItem, boolean pin);

    public abstract void removeItems(IFilter<ISqlHistoryItem> filter);

    public abstract void removeListener(ISqlHistoryListener listener);

    public abstract void setItemStatus(ISqlHistoryItem activeItem, int status);

    public abstract void start();
}
