/*
 * Shows saved snapshots in a grid viewer inside an E4 part and keeps that viewer current.
 * createPartControl builds the viewer and injects it with the part context. It then registers the
 * viewer as selection provider and context-menu host and hooks the listeners. Snapshot model
 * changes trigger an asynchronous UI refresh, and connection collection events ask the
 * SnapshotPersistable singleton to update connection names. Changes to the date or time format
 * preferences also refresh the viewer, and dispose removes both listeners again.
 */
package com.raldaro.toad.compare.ui.view;

import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.views.E4ViewPart;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Composite;

public class SnapshotsPart extends E4ViewPart {
	
	private static final String POPUP_MENU_ID = "com.raldaro.toad.compare.ui.snapshot.popupmenu";

	private SnapshotsGridViewer gridViewer;
	private ISnapshotDataListener snapshotListener;
	private ConnectionListener connectionListener;

	@Inject
	private ESelectionService selectionService;
	
	@Inject
	private UISynchronize uiSync;
	
	@Inject
	private IConnectionService connectionService;	

	@PostConstruct
    public void createPartControl(Composite parent, @Active EMenuService menuService, IConnectionService connectionService) {
        final Composite container = new Composite(parent, 8388608);
        container.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));

        gridViewer = new SnapshotsGridViewer(container, connectionService);
        ContextInjectionFactory.inject(gridViewer, context);

        registerSelectionProvider(selectionService, gridViewer);
        // initListeners must run after gridViewer is assigned, because snapshot notifications end
        // in a refresh of that viewer.
        initListeners();

        menuService.registerContextMenu(gridViewer.getControl(), POPUP_MENU_ID);
		registerSelectionProvider(selectionService, gridViewer);
    }  
	
	@Inject @Optional
	public void trackDatePattern(@Preference(nodePath = "com.raldaro.toad", value = "com.raldaro.toad.dateFormatPattern") String value) {
		// Preference methods are injected when the part is created, which can happen before
		// createPartControl, so a null gridViewer is skipped rather than refreshed.
		java.util.Optional.ofNullable(gridViewer).ifPresent(SnapshotsGridViewer::refresh);
	}

	@Inject @Optional
	public void trackTimePattern(@Preference(nodePath = "com.raldaro.toad", value = "com.raldaro.toad.timeFormatPattern") String value) {
		java.util.Optional.ofNullable(gridViewer).ifPresent(SnapshotsGridViewer::refresh);
	}
	
	@Focus
	public void setFocus() {
		gridViewer.getControl().setFocus();
	}

	private void initListeners() {
		snapshotListener = new SnapshotListener();
		// Names are brought up to date once before listening starts; after that, each connection
		// collection event repeats this through ConnectionListener.
		SnapshotPersistable.getInstance().updateConnectionName();
		SnapshotPersistable.getInstance().addListener(snapshotListener);	
		
		connectionListener = new ConnectionListener();
		connectionService.addListener(connectionListener);
	}
	
	@PreDestroy
	public void dispose() {
		// The singleton outlives the part, so without this removal it would keep a reference to
		// this part and keep refreshing a disposed viewer.
		SnapshotPersistable.getInstance().removeListener(snapshotListener);
		connectionService.removeListener(connectionListener);
    }	
	
    private class SnapshotListener implements ISnapshotDataListener {

        @Override
        public void modelChanged(List<SnapshotPersistableData> persistableData) {
            refreshTreeInUi();
        }
 
    }
    
    private class ConnectionListener implements IConnectionCollectionListener {

        @Override
        public void handleEvent(CollectionEvent event) {
        	SnapshotPersistable.getInstance().updateConnectionName();
        }
    }    
     
    private void refreshTreeInUi() {
        // asyncExec queues the refresh on the UI thread and returns at once, so modelChanged never
        // touches the widget from the thread that notifies it.
        uiSync.asyncExec(() -> gridViewer.refresh());
    }

	public void selectSnapshot(SnapshotPersistableData snapshotData) {		
		// The path lists connection, container and snapshot, the same levels that
		// SnapshotsViewContentProvider returns; that provider's getParent yields null, so the full
		// path is given here.
		gridViewer.setSelection(new TreeSelection(new TreePath(new Object[] {snapshotData.getContainer().getConnection(), snapshotData.getContainer(), snapshotData })));
	}
	
	public SnapshotsGridViewer getTreeViewer(){
		return gridViewer;
	}
}
