/*
 * Draws an image centred in Table or Tree cells. The constructor registers one listener for both
 * the MeasureItem and PaintItem events on the viewer's control. For each event, the listener asks
 * getCenteredImage for the row's element and the column index, and skips the cell when the result
 * is null. Subclasses supply images by overriding getCenteredImage, whose default returns null, so
 * nothing is drawn.
 */
package com.raldaro.toad.ui.util.viewer;

import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class CenterImageCellStyleLabelProvider extends StyledCellLabelProvider {

   private class CenterImagePaintListener implements Listener {

      /**
       * The cell bounds come from the tree or table item for the event's column. Any other item
       * gives a zero-width rectangle, so paintItem then centres against zero width.
       */
      private Rectangle getItemBounds(Event event) {
         Widget item = event.item;
         if (item instanceof TreeItem) {
            return ((TreeItem) item).getBounds(event.index);
         }
         if (item instanceof TableItem) {
            return ((TableItem) item).getBounds(event.index);
         }
         return new Rectangle(0, 0, 0, 0);
      }

      @Override
      public void handleEvent(Event event) {
         Image image = CenterImageCellStyleLabelProvider.this.getCenteredImage(event.item.getData(), event.index);
         if (image == null) {
            return;
         }
         // 41 = MeasureItem, 42 = PaintItem
         if (event.type == 41) {
            measureItem(event, image);
         } else if (event.type == 42) {
            paintItem(event, image);
         }
      }

      private void measureItem(Event event, Image image) {
         Rectangle rect = image.getBounds();
         event.width = rect.width;
         // The row height only grows: it keeps the larger of the current height and the image
         // height plus two pixels. Example: a 20-pixel image in an 18-pixel row raises the row to
         // 22.
         event.height = Math.max(event.height, rect.height + 2);
      }

      private void paintItem(Event event, Image image) {
         Rectangle rect = image.getBounds();
         Rectangle itemBounds = getItemBounds(event);
         // Example: a 100-pixel-wide cell at event.x 40 with a 16-pixel image gives x = 40 + 42 =
         // 82. y is half the spare height, clamped so it is never negative.
         int x = event.x + ((itemBounds.width - rect.width) / 2);
         int y = Math.max(0, (event.height - rect.height) / 2);
         // On Carbon the image is drawn two pixels further right.
         if (Util.isCarbon()) {
            event.gc.drawImage(image, x + 2, event.y + y);
         } else {
            event.gc.drawImage(image, x, event.y + y);
         }
      }
   }

   /**
    * A single instance serves both event types; it is registered in the constructor.
    */
   Listener checkboxPaintListener = new CenterImagePaintListener();

   public CenterImageCellStyleLabelProvider(Viewer viewer) {
      viewer.getControl().addListener(42, this.checkboxPaintListener);
      viewer.getControl().addListener(41, this.checkboxPaintListener);
   }

   /**
    * Hook for subclasses. Returning null leaves the cell untouched by the listener.
    */
   protected Image getCenteredImage(Object element, int columnIndex) {
      return null;
   }
}
