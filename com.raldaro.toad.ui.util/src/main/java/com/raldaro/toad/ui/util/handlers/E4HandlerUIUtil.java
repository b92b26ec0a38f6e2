/*
 * Offers helpers for handlers that read typed objects from a tree selection and open the drop-down
 * menu of a model element's widget.
 */
package com.raldaro.toad.ui.util.handlers;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class E4HandlerUIUtil
{
   private E4HandlerUIUtil()
   {
   
   }

   public static <T> Collection<T> getSelectedObjectsInPaths(Class<T> clazz, TreeSelection treeSelection)
   {
      // A set, so an object shared by several paths, such as a common parent, appears once; order
      // is not kept.
      Set<T> out = new HashSet<>();
      for (TreePath path : treeSelection.getPaths())
      {
         // Every segment is tested, not only the leaf, so matching ancestors of selected nodes are
         // included too.
         for (int i = 0; i < path.getSegmentCount(); i++)
         {
            Object segment = path.getSegment(i);
            if (clazz.isAssignableFrom(segment.getClass()))
            {
               out.add((T)segment);
            }
         }
      }
      return out;
   }
   
   /**
    * Sends an arrow selection event directly to the first selection listener
    * of the underlying SWT widget, so that its associated menu is displayed.
    */
   public static void showMenu(MUIElement item)
   {
      Widget ti = (Widget)item.getWidget();

      Listener[] listeners = ti.getListeners(SWT.Selection);

      if (listeners.length > 0)
      {
         // Only the first listener gets the event; with no listeners, nothing happens.
         Listener selectionListener = listeners[0];
         Event e = new Event();
         e.type = SWT.Selection;
         e.widget = ti;
         e.detail = SWT.ARROW;
         selectionListener.handleEvent(e);
      }
   }
}
