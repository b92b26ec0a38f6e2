/*
 * Sorts a TableViewer by the column whose header was last clicked. The constructor installs the
 * sorter as the viewer's comparator and listens on every existing column. A click goes through
 * setColumn, which flips the direction when the same column is clicked again, starts ascending on
 * a new column, updates the table's sort indicator and forces a re-sort. Column 0 compares the
 * ISelectionSupport state. Other columns compare label text case-insensitively when the column's
 * label provider is an ITableLabelProvider.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/* 
   This class sorts a table whose first column is a checkbox column.
   Checked rows come before un-checked ones; ties of the selected column
   are broken by the default sort column.
   To sort by the default column, call
   checkboxTableColumnSorter.sortDefaultColumn(); 
   
*/
public class CheckboxTableColumnSorter extends ViewerComparator {

  /**
   * Used for ties and by sortDefaultColumn, which needs the table to have at least three columns.
   */
  private static final int DEFAULT_SORT_COLUMN_INDEX = 2;
  private static final int  CHECKBOX_COLUMN_INDEX   = 0;

  private static final int ASC                      = 1;

  private static final int DESC                     = -1;

  /**
   * 0 until the first setColumn call; with 0, compare returns 0 for every pair, so the rows keep
   * their order.
   */
  private int              direction                = 0;

  private TableColumn      column                   = null;

  /**
   * Index of the sorted column, found in setColumn; starts at the checkbox column.
   */
  private int              columnIndex              = 0;

  private final TableViewer  viewer;

  private final SelectionListener selectionHandler = new SelectionAdapter() {

                                                     @Override
                                                     public void widgetSelected(SelectionEvent e) {

                                                       // Checks that this sorter is still the viewer's
                                                       // comparator and that the clicked column belongs to
                                                       // the viewer's table.
                                                       CheckboxTableColumnSorter sorter = (CheckboxTableColumnSorter)viewer.getComparator();
                                                       Assert.isTrue(CheckboxTableColumnSorter.this == sorter);
                                                       TableColumn selectedColumn = (TableColumn)e.widget;
                                                       Assert.isTrue(viewer.getTable() == selectedColumn.getParent());
                                                       setColumn(selectedColumn);
                                                     }
                                                   };

  public CheckboxTableColumnSorter(TableViewer viewer) {

    this.viewer = viewer;
    // Fails with an AssertionFailedException if the viewer already has a comparator.
    Assert.isTrue(viewer.getComparator() == null);
    viewer.setComparator(this);
    TableColumn[] columns = viewer.getTable().getColumns();
    // Only columns that exist at construction get the listener; columns added later do not sort on
    // click.
    for (TableColumn tableColumn : columns) {
      tableColumn.addSelectionListener(selectionHandler);
    }
  }

  @Override
  public int compare(Viewer viewer, Object e1, Object e2) {

    // The sign applies to the whole row result, so a descending sort also reverses the fallback
    // column and the checked-first order.
    return direction * compareRow(e1, e2);
  }

  /*
   * compares two check box holder records
   * */
  private int compareCheckBoxColumn(Object e1, Object e2) {
    boolean b1 = ((ISelectionSupport) e1).getIsSelected();
    boolean b2 = ((ISelectionSupport) e2).getIsSelected();
    // Boolean.compare puts false before true; negating it puts checked rows first, e.g. checked
    // versus unchecked gives 1, which becomes -1.
    return -1 * Boolean.compare(b1, b2);
  }

  private int compareColumn(Object e1, Object e2, int columnToCompareIndex) {
    if (columnToCompareIndex == CHECKBOX_COLUMN_INDEX) {
      return compareCheckBoxColumn(e1, e2);
    }
    else if (viewer.getLabelProvider(columnToCompareIndex) instanceof ITableLabelProvider) {
      return compareTextColumn(e1, e2, columnToCompareIndex);
    }
    // A column without an ITableLabelProvider compares equal, so its rows are ordered by the
    // default column.
    return 0;
  }

  private int compareRow(Object e1, Object e2) {
    int selectedColumnResult = compareColumn(e1, e2, columnIndex);
    if (selectedColumnResult == 0) {
      // When the selected column is the default column, a tie stays 0.
      return compareColumn(e1, e2, DEFAULT_SORT_COLUMN_INDEX);
    }
    return selectedColumnResult;
  }

  /* compares two column records by the text of their label provider,
   * ignoring case.
   * */
  private int compareTextColumn(Object e1, Object e2, int columnToCompareIndex) {
    ITableLabelProvider tableLabelProvider = (ITableLabelProvider) viewer.getLabelProvider(columnToCompareIndex);
    String t1 = tableLabelProvider.getColumnText(e1, columnToCompareIndex);
    String t2 = tableLabelProvider.getColumnText(e2, columnToCompareIndex);

    // Null text counts as empty and sorts before any non-empty text.
    if (t1 == null) {
      t1 = "";
    }

    if (t2 == null) {
      t2 = "";
    }

    return t1.compareToIgnoreCase(t2);
  }

  public void setColumn(TableColumn selectedColumn) {
    // The same column toggles ASC and DESC, and direction 0 becomes ASC; a different column always
    // starts ASC.
    if (column == selectedColumn) {
      switch (direction) {

        case ASC:
          direction = DESC;
          break;
        case DESC:
          direction = ASC;
          break;
        default:
          direction = ASC;
      }
    }
    else {
      column = selectedColumn;
      direction = ASC;
    }

    Table table = viewer.getTable();
    switch (direction) {
      case DESC:
        table.setSortColumn(selectedColumn);
        table.setSortDirection(SWT.DOWN);
        break;
      case ASC:
        table.setSortColumn(selectedColumn);
        table.setSortDirection(SWT.UP);
        break;
      default:
        table.setSortColumn(null);
        table.setSortDirection(SWT.NONE);
        break;
    }

    TableColumn[] columns = table.getColumns();
    // The index is found by identity; a column not in the table leaves the previous index.
    for (int i = 0; i < columns.length; i++) {
      TableColumn theColumn = columns[i];

      if (theColumn == column) {
        columnIndex = i;
      }
    }
    // JFace refreshes only when the comparator changes, so clearing it first makes the viewer sort
    // again with the new column and direction.
    viewer.setComparator(null);
    viewer.setComparator(this);
  }

  /*
   *  sorts the default column, usually to be used in the start up,
   *  since the default sort column is not the first column in the table
   * */
  public void sortDefaultColumn() {
    // Behaves like a header click, so calling it twice switches to descending.
    setColumn(viewer.getTable().getColumn(DEFAULT_SORT_COLUMN_INDEX));
  }
}
