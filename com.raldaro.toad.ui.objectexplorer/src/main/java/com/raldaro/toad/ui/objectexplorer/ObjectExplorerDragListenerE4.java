/*
 * Drag source behaviour for the object explorer tree. dragStart lets the drag proceed only if
 * every selected node's folder structure supports drag and drop, and then stores the selected
 * model objects in the shared DboTransfer. dragSetData answers each requested transfer type from
 * the current selection or from that stored set. dragFinished records the drag source control's
 * connector as a system property and clears DboTransfer.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.objectexplorer.viewer.ModelTreeViewerE4;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.transfers.DboTransfer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;
import org.eclipse.ui.part.ResourceTransfer;

public class ObjectExplorerDragListenerE4 implements DragSourceListener{

	private final ModelTreeViewerE4 tree;

    /**
     * Field-injected, so it is set only after the instance has gone through injection; dragSetData
     * needs it for resource transfers.
     */
    @Inject
    private EditorsFactory editorsFactory;

    public ObjectExplorerDragListenerE4( ModelTreeViewerE4 tree){
    	this.tree = tree;
    }

	@Override
    public void dragFinished(DragSourceEvent event) {
        Object source = event.getSource();

        if (source instanceof DragSource) {
            Object data = ((DragSource)event.getSource()).getControl().getData();

            if (data instanceof IConnector) {
                IConnector cn = (IConnector)data;

                // Writes the connector's UUID as text into a JVM-wide system property, overwriting
                // any earlier value.
                System.setProperty("com.raldaro.toad.dboDefaultCn", cn.getUUID().toString());
            }
        }

        // Runs after every drag, whether it succeeded or not, so the stored objects never outlive
        // the drag.
        DboTransfer.getInstance().setDbos(null);
    }

    @Override
    public void dragSetData(DragSourceEvent event) {
        if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
            // We're accepting just one object for now
            for (IDbo dbo: getSelectedDbos()) { event.data = dbo.getTextTransferData(); break;}
            return;
        }
        if (PluginTransfer.getInstance().isSupportedType(event.dataType)) {
            event.data = new PluginTransferData("com.raldaro.toad.ide.dropAction", "".getBytes());
        }

        if (ResourceTransfer.getInstance().isSupportedType(event.dataType)) {
        	 getSelectedDbos().forEach(dbo -> {
        		 editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Explorer"));
        	 });

        	 event.data = new IResource[0];
        }
        else if (DboTransfer.getInstance().isSupportedType(event.dataType)) {
            event.data = DboTransfer.getInstance().getDbos();
        }
    }

    /**
     * Cancels the drag through doit = false unless every selected node allows drag and drop.
     */
    @Override
    public void dragStart(DragSourceEvent event) {
        boolean allowed = isDnDAllowed();
        if (allowed) {
            DboTransfer.getInstance().setDbos(getSelectedDbos());
        }

        event.doit = allowed;
    }

    private boolean isDnDAllowed() {
    	// An empty selection passes. Each selected element is cast to ModelNode, so any other
    	// element type throws ClassCastException.
    	Iterator<?> iterator = tree.getSelection().toList().iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();

            ModelNode data = (ModelNode) item;

            IFolderStructure folderStructure = data.getFolderStructure();

            if (!folderStructure.supportsDND()) {
                return false;
            }

        }

        return true;
    }

    private HashSet<IDbo> getSelectedDbos() {
        // A set, so two nodes that share the same model object contribute it only once.
        HashSet<IDbo> dbos = new HashSet<>();

        Iterator<?> it = tree.getSelection().toList().iterator();

        while (it.hasNext()) {
            Object item = it.next();

            ModelNode data = (ModelNode) item;

            IDbo model = data.getModel();

            dbos.add(model);
        }

        return dbos;
    }
}
