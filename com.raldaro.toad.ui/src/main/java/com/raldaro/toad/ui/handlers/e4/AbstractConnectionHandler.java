/*
 * Base for handlers that act on connectors chosen in the connections view. It reads that part's
 * selection through the injected selection service. With no selection, both methods return an
 * empty list.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.views.PartConstant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.inject.Inject;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;

public abstract class AbstractConnectionHandler extends AbstractActionHandler {

   @Inject
   protected ESelectionService selectionService;

   /**
    * Keeps only selected elements that are connectors themselves. Example: selecting one connector
    * and a child node of another gives a list of one connector.
    */
   protected Collection<IConnector> getSelectedConnectors() {
      StructuredSelection selection = (StructuredSelection)selectionService.getSelection(PartConstant.CONNECTIONS.getId());
      if (selection == null) {
         return Collections.emptyList();
      }
      Collection<IConnector> out = new ArrayList<>(selection.size());
      for (Iterator<?> it = selection.iterator(); it.hasNext();) {
         Object selected = it.next();
         if (IConnector.class.isAssignableFrom(selected.getClass())) {
            out.add((IConnector)selected);
         }
      }
      return out;
   }

   /**
    * Takes the first segment of each selected tree path, so a selected child node counts as its
    * root connector. Example: two children under the same connector give that connector twice,
    * since duplicates are not removed.
    */
   protected Collection<IConnector> getAllSelectedConnectors() {
      ITreeSelection selection = (ITreeSelection)selectionService.getSelection(PartConstant.CONNECTIONS.getId());
      if (selection == null) {
         return Collections.emptyList();
      }
      Collection<IConnector> out = new ArrayList<>(selection.size());
      for (int i = 0; i < selection.getPaths().length; i++) {
         TreePath path = selection.getPaths()[i];
         if (IConnector.class.isAssignableFrom(path.getFirstSegment().getClass())) {
            out.add((IConnector)path.getFirstSegment());
         }
      }
      return out;
   }
}
