/*
 * Shows a MySQL table's constraints and the details of the selected one. The label provider
 * renders name, on-delete and on-update rules. _loadData calls load on every constraint after the
 * superclass has loaded the collection. When a constraint is selected, setDetailViewer hands it to
 * a single reused background job. That job builds a dataset of key columns off the UI thread and
 * pushes it into the detail viewer on the UI thread. setSourceViewer loads the constraint's script
 * into the source viewer.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.table;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.mysql.core.sql.MySqlDataset;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractConstraintsSubpart;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.jobs.LoadScriptRunnable;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.ui.viewer.DatasetViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class MySqlTableConstraintsPart extends AbstractConstraintsSubpart {
   private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.table.constraints.popup";


   /**
    * Static, so it holds no reference to the part; it reads only the element it is given.
    */
   private static final class LabelProvider extends CollectionTableLabelProvider {
      @Override
      public Image doGetColumnImage(Object element, int columnIndex) {
         if (columnIndex == 0) {
            return OptionalInstance.of(element, IMySqlConstraint.class)
                                   .map(DboImageProvider::get)
                                   .map(IImageAdapter::getImage)
                                   .orElseGet(() -> null);
         }

         return null;
      }

      @Override
      public String doGetColumnText(Object element, int columnIndex) {
         // If the element is not an IMySqlConstraint, the Optional is empty and every column shows
         // an empty string.
         Optional<IMySqlConstraint> constraint = OptionalInstance.of(element, IMySqlConstraint.class);
         switch (columnIndex) {
            case 0:
               return constraint.map(INameable::getName).orElse("");
            case 1:
               // getOnDelete may return null; flatMap(Optional::ofNullable) turns that into an
               // empty Optional, so the cell shows an empty string instead of failing.
               return constraint.map(IMySqlConstraint::getOnDelete)
                                .flatMap(Optional::ofNullable)
                                .map(OnDelete::getDisplayName)
                                .orElse("");
            case 2:
               return constraint.map(IMySqlConstraint::getOnUpdate)
                                .flatMap(Optional::ofNullable)
                                .map(OnUpdate::getDisplayName)
                                .orElse("");
         }
         return "";
      }
   }

   @Inject
   private CommandRunner commandRunner;

   @Override
   protected void _loadData(IProgressMonitor monitor) {
      super._loadData(monitor);
      List<IDbo> models = getCollection().getModels();
      models.forEach(ILoadable::load);
   }

   @Override
   protected void createColumns(TableViewer viewer) {
      // The new column is added after those the superclass creates. The label provider reads
      // on-update text as index 2, so this column lines up only if exactly two columns come before
      // it.
      super.createColumns(viewer);
      new TableColumn(viewer.getTable(), SWT.LEFT).setText("Update rule");
   }

   @Override
   protected void editCell(ViewerCell cell) {
      commandRunner.execute("com.raldaro.toad.command.edit-object");
   }

   @Override
   protected void initTableViewer(TableViewer viewer) {
      super.initTableViewer(viewer);
      viewer.setLabelProvider(new LabelProvider());

      menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
      getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
   }

   /**
    * Builds the detail dataset of the selected constraint in the background and shows it in the detail viewer.
    */
   private class UpdateDetailViewerJob extends Job {

      /**
       * The three fields are written by schedule on the caller's thread. run and the done listener
       * read them afterwards.
       */
      private DatasetViewer detailViewer;
      private IConstraint constraint;
      /**
       * Holds the result of the latest run. It is empty when the constraint is not a MySQL
       * constraint or when getDetailDataset returns null.
       */
      private Optional<IDataset> ds;

      public UpdateDetailViewerJob() {
         super("Updating detail viewer...");
         // setSystem(true) marks this as a system job in the Eclipse Jobs API.
         setSystem(true);

         addJobChangeListener(new JobChangeAdapter() {

            @Override
            public void done(IJobChangeEvent event) {
               // The identity check works because run returns the Status.OK_STATUS constant
               // itself. A canceled run returns CANCEL_STATUS, and the viewer keeps its previous
               // input.
               if (event.getResult() == Status.OK_STATUS) {
                  ds.ifPresent(UpdateDetailViewerJob.this::setDatasetInput);
               }
            }
         });
      }

      /**
       * Loads the constraint first when it has no column names yet, then copies the list. For a
       * foreign key with one entry {"a","b"}, row 0 becomes 1, "a", "b", followed by the
       * referenced constraint, table and schema name. Primary and unique keys keep only position
       * and column name. Any other constraint type returns null, which leaves ds empty.
       */
      private IDataset getDetailDataset(IMySqlConstraint constraint) {
         if (constraint.getColumnNames().isEmpty()) {
            constraint.load(LoadType.LOAD);
         }
         IConnector cn = constraint.getConnector();
         List<String[]> columnNames = new ArrayList<>(constraint.getColumnNames());
         IDataset dataset = new MySqlDataset(cn, cn.getDatabaseCharset());
         switch (constraint.getConstraintType()) {
            case FOREIGN_KEY:
               dataset.addColumn("Position", 2, 0, 0, true);
               dataset.addColumn("Column Name", 12, 0, 0, true);
               dataset.addColumn("Ref. column", 12, 0, 0, true);
               dataset.addColumn("Ref. constraint", 12, 0, 0, true);
               dataset.addColumn("Ref. table", 12, 0, 0, true);
               dataset.addColumn("Ref. table owner", 12, 0, 0, true);
               
               // Each non-null String[] gives one row. Its element 0 is the local column name and
               // element 1 is the referenced column. Position is i + 1, so it counts from 1.
               for (int i = 0; i < columnNames.size(); i++) {
                  if (columnNames.get(i) != null) {
                     // A row is inserted before the puts that fill row i.
                     dataset.insert(-2);
                     List<String> names = Arrays.asList(columnNames.get(i));
                     dataset.put(i, 0, i + 1);
                     dataset.put(i, 1, names.get(0));
                     dataset.put(i, 2, names.get(1));
                     dataset.put(i, 3, constraint.getReferencedConstraintName());
                     dataset.put(i, 4, constraint.getReferencedTableName());
                     dataset.put(i, 5, constraint.getReferencedConstraintSchemaName());
                  }
               }

               break;
            case PRIMARY_KEY:
            case UNIQUE:
               dataset.addColumn("Position", 2, 0, 0, true);
               dataset.addColumn("Column Name", 12, 0, 0, true);
               
               // Same row building as the foreign-key case, but only element 0 of each String[] is
               // read.
               for (int i = 0; i < columnNames.size(); i++) {
                  if (columnNames.get(i) != null) {
                     dataset.insert(-2);
                     List<String> names = Arrays.asList(columnNames.get(i));
                     dataset.put(i, 0, i + 1);
                     dataset.put(i, 1, names.get(0));
                  }
               }
               break;
            default:
               dataset = null;
               break;
         }
         return dataset;
      }

      @Override
      protected IStatus run(IProgressMonitor monitor) {
         ds = OptionalInstance.of(constraint, IMySqlConstraint.class)
                              .map(this::getDetailDataset);
         return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
      }

      void schedule(DatasetViewer detailViewer, IConstraint constraint) {
         // Cancels any pending run before the fields are replaced. The Jobs API then schedules the
         // job again for the new constraint.
         cancel();
         this.detailViewer = detailViewer;
         this.constraint = constraint;
         schedule();
      }

      private void setDatasetInput(IDataset ds) {
         // syncExec hands the input to the UI thread, because viewer widgets may only be touched
         // there. The job thread waits until that is done.
         syncExec(() -> detailViewer.setInput(ds));
      }
   }

   /**
    * One job per part instance, so every selection goes through the same job and the same fields.
    */
   private final UpdateDetailViewerJob updateDetailViewerJob = new UpdateDetailViewerJob();

   @Override
   protected void setDetailViewer(DatasetViewer detailViewer, IConstraint constraint) {
      // The detail dataset is built in the job instead of on the UI thread.
      updateDetailViewerJob.schedule(detailViewer, constraint);
   }

   @Override
   protected void setSourceViewer(ITeeSourceViewer sourceViewer, IConstraint constraint) {
      // The script is loaded only for constraints whose type is known; with a null type the source
      // viewer is left as it is.
      if (constraint.getConstraintType() != null) {
         new LoadScriptRunnable(constraint).loadScript(sourceViewer, null);
      }
   }
}
