/*
 * Shows a MySQL table's indexes and, for a selected index column, a list of statistics.
 * getCollection takes the INDEX collection from the queryable detail. loadDataset runs the
 * MYSQL_INDEX_STATS query through the connector's executor pool. It then fills the properties
 * input with one name/value pair per result column of the first row. initTableViewer adds the
 * context menu and outline selection binding after the superclass setup.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.table;

import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractIndexesSubpart;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;

public class MySqlTableIndexesPart extends AbstractIndexesSubpart {
   /**
    * Menu id registered for the viewer control in initTableViewer.
    */
   private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.table.indexes.popup";


   @Override
   protected IDboCollection<? extends IIndex> getCollection(ISqlQueryableDetail d) {
      return d.getCollection(ModelType.INDEX);
   }

   @Override
   protected void initTableViewer(TableViewer viewer) {
      super.initTableViewer(viewer);

      menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
      getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
   }

   @Override
   protected void loadDataset(IProgressMonitor monitor, IIndexColumn indexColumn, PropertiesViewerInput data) {
      // The previous contents are cleared first, so a query that returns no rows leaves the
      // properties list empty and not stale.
      data.clear();
      IIndex index = indexColumn.getParent();
      // Parameter order: the index parent's name, the index name, the current dbo's name or an
      // empty string when there is none, then the index column's name.
      final Object[] parameters = new Object[] { index.getParent()
                                                      .getName(),
                                                 index.getName(),
                                                 getDbo().map(INameable::getName).orElse(""),
                                                 indexColumn.getName() };
      Executable sqlCommand = new Executable(MySqlQueryLibrary.query("MYSQL_INDEX_STATS"), parameters);
      // Fetched at UI-operation priority. Try-with-resources closes the dataset even when reading
      // fails.
      try (IDataset dataset = index.getConnector()
                                   .getExecutorPool()
                                   .fetch(sqlCommand, ExecutorOperationPriority.UI_OPERATION)) {
         // Only the first row is read; any further rows are ignored.
         if (dataset.next()) {
            List<DatasetColumn> columns = dataset.getColumns();
            for (int i = 0; i < columns.size(); i++) {
               // Cancellation stops the loop between columns and keeps the pairs already added.
               if (monitor.isCanceled())
                  break;
               DatasetColumn column = columns.get(i);
               // Underscores become spaces before Str.initcap is applied, so a result column named
               // "seq_in_index" is passed on as "seq in index".
               String parameter = Str.initcap(column.name.replace('_', ' '), true);
               String value = dataset.toString(dataset.getCurrentRowIndex(), i);
               data.add(parameter, value);
            }
         }
      }
   }
}
