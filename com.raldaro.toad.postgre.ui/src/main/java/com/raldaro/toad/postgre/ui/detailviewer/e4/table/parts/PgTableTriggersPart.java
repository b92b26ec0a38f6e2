/*
 * Lists a table's triggers in a five-column viewer. getCollection takes the TRIGGER collection
 * from the shown object's detail, or an empty collection when there is no object. createColumns
 * adds the headers in the same order as the case indexes of the nested label provider, so the two
 * must change together. initTableViewer installs that provider, registers the popup menu through
 * the overridable getPopupMenuId, and binds the single selection to the outline page.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractTriggersSubpart;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class PgTableTriggersPart extends AbstractTriggersSubpart
{
    private final static String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.table.triggers.popup";

//______________________________________________________________________________

    private final class LabelProvider extends CollectionTableLabelProvider
    {
        /**
         * Only the name column carries an icon, taken from the object's image provider. Other
         * columns, and rows that are not IDbo, return null, which shows no image.
         */
        public Image doGetColumnImage(Object o, int columnIndex)
        {
            switch (columnIndex) {
                case 0:
                    return OptionalInstance.of(o, IDbo.class)
                                           .map(DboImageProvider::get)
                                           .map(IImageAdapter::getImage)
                                           .orElseGet(() -> null);

                default:
                    return null;
            }
        }

//______________________________________________________________________________

        public String doGetColumnText(Object o, int columnIndex)
        {
            // Rows that are not PgTrigger show empty text in every column, as does any column
            // index past 4.
            return OptionalInstance.of(o, PgTrigger.class)
                                   .map(trg -> getText(columnIndex, trg))
                                   .orElseGet(() -> "");
        }

//______________________________________________________________________________

        private String getText(int columnIndex, PgTrigger trigger)
        {
            switch (columnIndex) {
                case 0:
                    return trigger.getName();

                case 1:
                    return trigger.getTriggerType();

                case 2:
                    return trigger.getEvents();

                case 3:
                    // Column 3, headed "Trigger owner", shows the display name of the trigger's
                    // parent object.
                    return DboNameFactory.createDisplayName(trigger.getParent());

                case 4:
                    // The status is shown as the literal word "enabled" or "disabled", not as a
                    // flag or icon.
                    return trigger.isEnabled() ? "enabled"
                                             : "disabled";

                default:
                    return "";
            }
        }
    }

//______________________________________________________________________________

    public PgTableTriggersPart()
    {
        super();
    }

    /**
     * The creation order sets the column indexes 0 to 4 that getText switches on. Column 1 is
     * headed "When clause" but shows the trigger type, and column 2 shows the events.
     */
    protected void createColumns(TableViewer tableViewer)
    {
        TableColumn nameColumn = new TableColumn(tableViewer.getTable(), SWT.LEFT);
        nameColumn.setText("Trigger name");

        TableColumn eventColumn = new TableColumn(tableViewer.getTable(), SWT.LEFT);
        eventColumn.setText("When clause");

        TableColumn dateColumn = new TableColumn(tableViewer.getTable(), SWT.LEFT);
        dateColumn.setText("Event");

        TableColumn ownerColumn = new TableColumn(tableViewer.getTable(), SWT.LEFT);
        ownerColumn.setText("Trigger owner");

        TableColumn statusColumn = new TableColumn(tableViewer.getTable(), SWT.LEFT);
        statusColumn.setText("Status");
    }

//______________________________________________________________________________

    public IDboCollection getCollection()
    {
        // The raw IDboCollection type is kept so the empty fallback and the detail collection
        // share one return type.
        return getDbo().map(IDbo::getDetail)
                                        .map(this::getTriggers)
                                        .orElseGet(DboCollection::empty);
    }

//______________________________________________________________________________

    private IDboCollection getTriggers(IDboDetail detail)
    {
        return detail.getCollection(ModelType.TRIGGER);
    }

//______________________________________________________________________________

    @Override
    protected void initTableViewer(TableViewer tableViewer)
    {
        super.initTableViewer(tableViewer);
        // Set after super, so this provider replaces any provider the inherited setup installed.
        tableViewer.setLabelProvider(new LabelProvider());
        // Goes through getPopupMenuId, not the constant, so a subclass such as PgViewTriggersPart
        // can register its own menu id.
        menuService.registerContextMenu(tableViewer.getControl(), getPopupMenuId());
        getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(tableViewer), part));
    }

//______________________________________________________________________________

    protected String getPopupMenuId()
    {
        return POPUP_MENU_ID;
    }
}
