/*
 * Shows the triggers defined on a MySQL table in a four-column table: trigger name, action timing,
 * events and the display name of the trigger's parent. getCollection takes the TRIGGER collection
 * of the current dbo, or an empty collection when there is no dbo. The inner label provider maps
 * each column index to one trigger property. initTableViewer runs the superclass setup first, then
 * installs the label provider, registers the context menu and binds the viewer's selection to the
 * outline page when one exists.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.table;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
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

public class MySqlTableTriggersPart extends AbstractTriggersSubpart {
   /**
    * Menu id registered for the viewer control in initTableViewer.
    */
   private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.table.triggers.popup";


   /**
    * Its column indices must match the order of the columns made in createColumns.
    */
   private final class LabelProvider extends CollectionTableLabelProvider {

      @Override
      public Image doGetColumnImage(Object element, int columnIndex) {
         // Any IDbo gets an icon in column 0, while text is shown only for IMySqlTrigger elements.
         switch (columnIndex) {
            case 0:
               return OptionalInstance.of(element, IDbo.class)
                                      .map(DboImageProvider::get)
                                      .map(IImageAdapter::getImage)
                                      .orElseGet(() -> null);
         }
         return null;
      }

      @Override
      public String doGetColumnText(Object element, int columnIndex) {
         // Elements that are not an IMySqlTrigger render as an empty string in every column.
         return OptionalInstance.of(element, IMySqlTrigger.class)
                                .map(trigger -> getText(columnIndex, trigger))
                                .orElseGet(() -> "");
      }

      private String getText(int columnIndex, IMySqlTrigger trigger) {
         switch (columnIndex) {
            case 0:
               return trigger.getName();
            case 1:
               return trigger.getActionTiming();
            case 2:
               return trigger.getEvents();
            case 3:
               // The owner column shows the display name that DboNameFactory builds for the
               // trigger's parent.
               return DboNameFactory.createDisplayName(trigger.getParent());
         }
         return "";
      }

   }

   @Override
   protected void createColumns(TableViewer viewer) {
      // These four columns give the indices 0 to 3 that getText reads.
      new TableColumn(viewer.getTable(), SWT.LEFT).setText("Trigger name");
      new TableColumn(viewer.getTable(), SWT.LEFT).setText("When clause");
      new TableColumn(viewer.getTable(), SWT.LEFT).setText("Event");
      new TableColumn(viewer.getTable(), SWT.LEFT).setText("Trigger owner");
   }

   @Override
   public IDboCollection getCollection() {
      // With no dbo, an empty collection is returned instead of null, so the viewer shows no rows.
      return getDbo().map(this::getTriggers).orElseGet(DboCollection::empty);
   }

   private IDboCollection getTriggers(IDbo d) {
      return d.getCollection(ModelType.TRIGGER);
   }

   @Override
   protected void initTableViewer(TableViewer viewer) {
      super.initTableViewer(viewer);

      // Set after the superclass setup, so it replaces any label provider the superclass
      // installed.
      viewer.setLabelProvider(new LabelProvider());

      menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
      getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
   }

}
