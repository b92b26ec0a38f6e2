/*
 * Shows a MySQL table's columns as a seven-column SWT table and turns cell edits into commands.
 * createColumns, the inner LabelProvider and editCell all rely on the same column order: 0 name, 1
 * data type, 2 size, 3 nullable, 4 default, 5 extra, 6 comment. initTableViewer runs the
 * superclass setup first. It then installs the label provider, registers the context menu and,
 * when an outline page exists, binds the viewer's single selection to it. Any change to the column
 * order must be made in all three places.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.table;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractColumnsWithCommentSubpart;
import com.raldaro.toad.ui.detailbrowser.viewer.ColumnsViewerHelper;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Inject;

import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class MySqlTableColumnsPart extends AbstractColumnsWithCommentSubpart {
   /**
    * Menu id passed to menuService.registerContextMenu in initTableViewer.
    */
   private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.table.columns.popup";


   /**
    * Non-static inner class that maps a column index to an icon or text, using the order that
    * createColumns creates.
    */
   private final class LabelProvider extends CollectionTableLabelProvider {

      @Override
      public Image doGetColumnImage(Object element, int columnIndex) {
         // Only column 0 gets an icon, and only for IColumn elements; any other element or column
         // index yields null, which means no image.
         switch (columnIndex) {
            case 0:
               return OptionalInstance.of(element, IColumn.class)
                                      .map(DboImageProvider::get)
                                      .map(IImageAdapter::getImage)
                                      .orElseGet(() -> null);
         }
         return null;
      }

      /**
       * Each case reads one property of the column; any index outside 0 to 6 gives an empty
       * string. For example, a nullable column shows an empty string under Nullable and a
       * non-nullable one shows "Not null ". A column with no default value shows an empty string
       * instead of failing on getDisplayValue.
       */
      private String doGetColumnText(IMySqlColumn column, int columnIndex) {
         String name = column.getName();
         switch (columnIndex) {
            case 0:
               return name;
            case 1:
               // The data type name is upper-cased for display, so "varchar" is shown as
               // "VARCHAR".
               return column.getDataType().getType().toUpperCase();
            case 2:
               // The size and scale text is built by the shared helper from the data type and the
               // column's connector.
               return ColumnsViewerHelper.getSizeScale(column.getDataType(), column.getConnector());
            case 3:
               return column.isNullable() ? "" : "Not null ";
            case 4:
               return column.getDefaultValue() == null ? "" : column.getDefaultValue().getDisplayValue();
            case 5:
               return column.getExtra();
            case 6:
               return column.getComment();
         }
         return "";
      }

      @Override
      protected String doGetColumnText(Object element, int columnIndex) {
         return OptionalInstance.of(element, IMySqlColumn.class)
                                .map(column -> doGetColumnText(column, columnIndex))
                                .orElseGet(() -> "");
      }
   }

   /**
    * Supplied by injection; only editCell uses it.
    */
   @Inject
   private CommandRunner commandRunner;

   @Override
   protected void createColumns(TableViewer viewer) {
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Column name                              ");
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Data type");
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Size   ");
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Nullable");
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Default");
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Extra");
      new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Comment");
   }

   @Override
   protected void editCell(ViewerCell cell) {
      // The column index picks the command. Columns 1 and 5 both open the data-type editor, and
      // any index outside 0 to 6 does nothing.
      switch (cell.getColumnIndex()) {
         case 0:
            commandRunner.execute("toad.edge.common.command.rename");
            break;
         case 1:
         case 5:
            commandRunner.execute("com.raldaro.toad.command.edit-column-datatype");
            break;
         case 2:
            // This runs the same data-type command as columns 1 and 5, but adds a field parameter
            // whose value is sizeAndScale.
            commandRunner.execute("com.raldaro.toad.command.edit-column-datatype",
                                  "com.raldaro.toad.command.edit-column-datatype.field",
                                  "sizeAndScale");
            break;
         case 3:
            commandRunner.execute("com.raldaro.toad.command.change-column-not-null");
            break;
         case 4:
            commandRunner.execute("com.raldaro.toad.command.edit-column-default-value");
            break;
         case 6:
            commandRunner.execute("com.raldaro.toad.command.edit-column-comment");
            break;
      }
   }

   @Override
   protected String getCommentLabel() {
      // Label text for the comment area that this part inherits from
      // AbstractColumnsWithCommentSubpart.
      return "Table comment:";
   }

   @Override
   protected void initTableViewer(TableViewer viewer) {
      // The superclass runs first, so the label provider set on the next line replaces any
      // provider it installed.
      super.initTableViewer(viewer);
      viewer.setLabelProvider(new LabelProvider());

      menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
      // When no outline page exists, nothing is bound; otherwise the outline follows the row
      // selected in this viewer.
      getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
   }
}
