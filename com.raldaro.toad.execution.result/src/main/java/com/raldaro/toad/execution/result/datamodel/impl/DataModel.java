package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.adapter.IValueComparator;
import com.raldaro.toad.execution.result.datamodel.api.DataModelRowChangedEvent;
import com.raldaro.toad.execution.result.datamodel.api.FetchEvent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCommitRollbackListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelListener;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.util.ListenerList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class represents the data model that will hold the data returned by an
 * execution.<br/>
 * 
 * The model is built around a list of rows that consists itself of a list of
 * {@link IDataModelCell}. This means that the information are managed row per
 * row order because the database will only deliver row.<br/>
 * 
 * The fetching process will be managed though by an {@link IFetcher}. This
 * implies that the model as to support partially load data while keeping up to
 * date the state of these data. For more information on the
 * fetching, see {@link IFetcher} and {@link AbstractFetcherJob}.<br/>
 * 
 * Keep in mind this model is not thread safe.
 * 
 */

class DataModel implements IDataModel {

  /** The list of rows */
  private final List<IDataModelRow> rows = new ArrayList<>();

  /** The detail providers that help to display the data */
  private final List<IDataModelCellDetailsProvider> detailProviders;

  /** The fetcher that will perform the fetching */
  private final IFetcher fetcher;

  /** The list of headers */
  private final List<String> header;

  /** The listeners attached to the model */
  private final ListenerList<IDataModelListener> listeners = 
      new ListenerList<>();

  /** The listeners that handle commit/rollback events attached to the model */
  private final ListenerList<IDataModelCommitRollbackListener> commitRollbackListeners = new ListenerList<>();

  /** The current state of the model */
  private EDataModelState state;

  private final IEdgePreferences preferences;

  final IValueComparator comparator;

  private final String title;

  DataModel(
      IFetcher fetcher,
      List<IDataModelCellDetailsProvider> detailProviders,
      List<String> headers,
      String title,
      IEdgePreferences preferences,
      IValueComparator comparator) {
    this.fetcher = fetcher;
    this.fetcher.addFetchListener(this);
    this.state = EDataModelState.NEW;
    this.detailProviders = detailProviders;
    this.header = headers;
    this.title = title;
    this.preferences = preferences;
    this.comparator = comparator;
  }

  @Override
  public void addDataModelListener(IDataModelListener listener) {
    listeners.add(listener);
  }

  @Override 
  public void addDataModelRollbackCommitListener(IDataModelCommitRollbackListener listener) {
    commitRollbackListeners.add(listener);
  }

  /**
   * will create the data model row for the data retrieve from a row from the
   * result set.
   * 
   * @param row
   *          the row to add in the model
   */
  private void addRow(List<Object> row) {

    DataModelRow dataModelRow = new DataModelRow(this);

    for (int i = 0; i < row.size(); i++) {
      // Cells take their detail provider by position, so a row must not have more values than
      // there are providers.
      dataModelRow.addCell(new DataModelCell(
              row.get(i), detailProviders.get(i), dataModelRow));
    }
    rows.add(dataModelRow);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void databaseCommitted() {
    fireDataModelCommitedEvent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void databaseRolledback() {
    fireDataModelRolledbackEvent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void databaseRowDeleted(IDataModelRow row) {
    rows.remove(row);
    fireDataModelRowDeletedEvent(new DataModelRowChangedEvent(this, row));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void databaseRowInserted(int index, Map<Integer, Object> newValues) {
    IDataModelRow row = new DataModelRow(this);

    for (int i = 0; i < header.size(); i++) {
      // Columns missing from newValues become cells holding null.
      IDataModelCell cell = new DataModelCell(newValues.get(i),
              detailProviders.get(i), row);
      row.addCell(cell);
    }

    // An index at or past the end appends, so callers may pass any large index for "add at the
    // end".
    if (index >= rows.size()) {
      rows.add(row);
    } else {
      rows.add(index, row);
    }

    fireDataModelRowInsertedEvent(new DataModelRowChangedEvent(this, row));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void databaseRowUpdated(IDataModelRow row, Map<IDataModelCell, Object> newValues) {

    for (Map.Entry<IDataModelCell, Object> updatedValue : newValues.entrySet()) {
      IDataModelCell cell = updatedValue.getKey();
      IDataModelCell newCell = new DataModelCell(
              updatedValue.getValue(),
              cell.getDataModelCellDetailsProvider(),
              row);
      // Cells are immutable, so an update replaces the cell at the old cell's column index rather
      // than changing its value.
      row.setCellAt(cell.getColumnIndex(), newCell);
    }

    fireDataModelRowUpdatedEvent(new DataModelRowChangedEvent(this, row));
  }

  @Override
  public void fetch() {
    // Requests one batch past the rows already loaded; with 50 rows and a limit of 100, rows up to
    // index 149 are asked for.
    int rowIndex = rows.size() + preferences.getFetchLimitValue() - 1;
    fetch(rowIndex);
  }

  @Override
  public void fetch(int rowIndex) {
    if(!EDataModelState.FULLY_FETCHED.equals(getState())) {
      fetcher.fetch(rowIndex);
    }
  }

  @Override
  public boolean fetchAll() {
    if(  ! EDataModelState.FULLY_FETCHED.equals(getState()) ) {
      fetcher.fetch(Integer.MAX_VALUE);
      return false;
    }
    return true;
  }

  @Override
  public void fetchStateChanged(FetchEvent event) {


    switch (event.getType()) {
    case FETCH_STARTED:
      fireDataModelLoadStarted();
      break;
    case FETCHED:
      // Each batch sets PARTIALLY_FETCHED; only a later FETCH_FINISHED event marks the model full.
      state = EDataModelState.PARTIALLY_FETCHED;
      for (List<Object> l : event.getData()) {
        addRow(l);
      }
      
      fireDataModelLoadFinished(event.isNextFetchPending(), event.isCancelled(), false);
      
      // A first batch with no rows moves the model to EMPTY and sends a second finished notice
      // with the full flag set.
      if(rows.isEmpty()) {
        state = EDataModelState.EMPTY;
        fireDataModelLoadFinished(false, false, true);
      }
      break;

    case FETCH_FINISHED:
      state = EDataModelState.FULLY_FETCHED;
      fireDataModelLoadFinished(false, false, true);
      break;
    case ERROR:
      state = EDataModelState.FETCH_FAILED;
      fireDataModelFetchFailed();
      break;
    default:
      break;
    }
  }

  /**
   * This method will notify the listeners that a data model load has been
   * started.
   * 
   */
  private void fireDataModelLoadStarted() {
    for (IDataModelListener listener : listeners) {
      listener.dataModelFetchStarted();
    }
  }

  /**
   * This method will notify the listeners that a data model load has failed.
   * 
   */
  private void fireDataModelFetchFailed() {
    for (IDataModelListener listener : listeners) {
      listener.dataModelFetchFailed();
    }
  }

  /**
   * This method will notify the listeners that a data model load has finished.
   * 
   */
  private void fireDataModelLoadFinished(boolean isNextFetchPending, boolean isCancelled, boolean fullFetched) {
    for (IDataModelListener listener : listeners) {
      listener.dataModelFetchFinished(isNextFetchPending, isCancelled, fullFetched);
    }
  }

  private void fireDataModelRowDeletedEvent(DataModelRowChangedEvent dataModelRowChangedEvent) {
    for (IDataModelListener listener : listeners) {
      listener.dataModelRowDeleted(dataModelRowChangedEvent);
    }
  }

  private void fireDataModelCommitedEvent() {
    for(IDataModelCommitRollbackListener listener : commitRollbackListeners) {
      listener.dataModelCommited();
    }
  }

  private void fireDataModelRolledbackEvent() {
    for(IDataModelCommitRollbackListener listener : commitRollbackListeners) {
      listener.dataModelRolledback();
    }
  }

  private void fireDataModelRowInsertedEvent(DataModelRowChangedEvent dataModelRowChangedEvent) {
    for (IDataModelListener listener : listeners) {
      listener.dataModelRowInserted(dataModelRowChangedEvent);
    }
  }

  private void fireDataModelRowUpdatedEvent(DataModelRowChangedEvent dataModelRowChangedEvent) {
    for (IDataModelListener listener : listeners) {
      listener.dataModelRowUpdated(dataModelRowChangedEvent);
    }
  }

  /** {@inheritDoc} */
  @Override
  public IDataModelCell getCell(int rowIndex, int cellIndex) {
    IDataModelRow row = getRow(rowIndex);
    // An empty placeholder row gives the shared empty cell instead of indexing into it.
    if(row.isEmpty()) {
      return IDataModelCell.EMPTY_DATA_MODEL_CELL;
    }
    return row.getCell(cellIndex);
  }

  @Override
  public List<String> getHeaders() {
    return header;
  }

  /** {@inheritDoc} */
  @Override
  public int getItemCount() {
    return rows.size();
  }

  /** {@inheritDoc} */
  @Override
  public IDataModelRow getRow(int index) {
    
    // A row not yet loaded starts a fetch up to that index and returns an empty placeholder;
    // callers read again once loading finishes.
    if( index >= rows.size() ) {
      if(  ! EDataModelState.FULLY_FETCHED.equals(getState()) ) {
        fetcher.fetch(index);
      }
      return IDataModelRow.EMPTY_IMPLEMENTATION;
    } 
    return rows.get(index);
  }

  /** {@inheritDoc} */
  @Override
  public EDataModelState getState() {
    return state;
  }

  /** {@inheritDoc} */
  @Override
  public String getTitle() {
    return title;
  }

  /** {@inheritDoc} */
  @Override
  public void removeDataModelListener(IDataModelListener listener) {
    listeners.remove(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sort(int column, boolean direction) {
    // Sorting only reorders rows already loaded; rows fetched afterwards are appended unsorted.
    rows.sort(new DirectionComparator(comparator, column, direction));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IDataModelCellDetailsProvider getCellDetailsProvider(
      int columnIndex) {
    return detailProviders.get(columnIndex);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelFetching() {
      fetcher.cancelFetching();
}

  @Override
  public int getRowIndex(IDataModelRow dataModelRow) {
    return rows.indexOf(dataModelRow);
  }

  /**
   * {@inheritDoc} 
   */
  @Override
  public void dispose() {
    // Only rows are dropped; listeners and the fetcher stay attached.
    rows.clear();
  }

}
