/*
 * Lists the columns of a PostgreSQL table in a six-column grid with a comment area. The label
 * provider turns each PgColumn into name, data type, size and scale, nullability, default and
 * comment, with an icon in the first column. editCell maps the clicked column index to a command
 * run through the injected CommandRunner, so its indices must match the order in createColumns.
 * initTableViewer also registers the context menu and binds the viewer's single selection to the
 * outline page when there is one.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgDataType;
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

public class PgTableColumnsPart extends AbstractColumnsWithCommentSubpart
{
    private final class LabelProvider extends CollectionTableLabelProvider
    {
        @Override
        public Image doGetColumnImage(Object element, int columnIndex)
        {
            switch (columnIndex)
            {
                case 0:
                    // Any IColumn gets its image through DboImageProvider; other elements, or a
                    // missing image, give no icon.
                    return OptionalInstance
                        .of(element, IColumn.class)
                        .map(DboImageProvider::get)
                        .map(IImageAdapter::getImage)
                        .orElseGet(() -> null);
                    
                default:
                    return null;
            }
        }
        
        private String doGetColumnText(PgColumn column, int columnIndex)
        {
            String name = column.getName();
            PgDataType dataType = column.getDataType();
            
            switch (columnIndex)
            {
                case 0:
                    return name;
                case 1:
                {
                    String type = dataType.getType();
                    // User-defined types keep their declared spelling, while built-in type names
                    // are upper-cased, for example "varchar" becomes "VARCHAR".
                    return column.getDbDataType() instanceof IUserSqlDataType ? type : type.toUpperCase();
                }
                case 2:
                    return ColumnsViewerHelper.getSizeScale(dataType, column.getConnector());
                case 3:
                    // Only columns that are not nullable get text, so the cell stays blank for
                    // nullable ones.
                    return column.isNullable() ? "" : "Not null ";
                case 4:
                    // A column without a default shows a blank cell instead of dereferencing null.
                    return column.getDefaultValue() == null ? "" : column.getDefaultValue().getExpression();
                case 5:
                    return column.getComment();
                default:
                    return "";
            }
        }
        
        @Override
        protected String doGetColumnText(Object element, int columnIndex)
        {
            // Elements that are not PgColumn render as empty text in every column.
            return OptionalInstance
                .of(element, PgColumn.class)
                .map(column -> doGetColumnText(column, columnIndex))
                .orElseGet(() -> "");
        }
    }
            
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.table.columns.popup";
    
    @Inject
    protected CommandRunner commandRunner;
    
    @Override
    protected void createColumns(TableViewer viewer)
    {
        // The order of these six columns fixes the indices used by doGetColumnText and editCell;
        // adding or moving one means changing both switches.
        new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Column name                              ");
        new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Data type");
        new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Size   ");
        new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Nullable");
        new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Default");
        new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Comment");
    }
    
    @Override
    protected void editCell(ViewerCell cell)
    {
        // Columns 1 and 2 run the same data-type command, but column 2 passes a parameter naming
        // the sizeAndScale field. Indices above 5 run nothing.
        switch (cell.getColumnIndex())
        {
            case 0:
                commandRunner.execute("toad.edge.common.command.rename");
                break;
            case 1:
                commandRunner.execute("com.raldaro.toad.command.edit-column-datatype");
                break;
            case 2:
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
            case 5:
                commandRunner.execute("com.raldaro.toad.command.edit-column-comment");
                break;
        }
    }
    
    @Override
    protected String getCommentLabel()
    {
        // Label the base class shows above the comment area.
        return "Table comment:";
    }
    
    @Override
    protected void initTableViewer(TableViewer viewer)
    {
        super.initTableViewer(viewer);
        viewer.setLabelProvider(new LabelProvider());
        // The menu ID comes from getPopupMenuId, so a subclass can register its own menu without
        // overriding this method.
        menuService.registerContextMenu(viewer.getControl(), getPopupMenuId());
        // When there is no outline page, nothing is bound.
        getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
    }
    
    protected String getPopupMenuId()
    {
        return POPUP_MENU_ID;
    }
}
