package com.raldaro.toad.ui.viewer.tree;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.ui.e4.services.E4Services;

/**
 * Tree loading runnable. Implements 
 * scheduling to async threadpool and runs refresh on entire tree after loading.
 */
public abstract class TreeLoadRunnable<T> extends PrioritizedRunnable
{
	private final AbstractLoadableTree<T> loadableTree;
	
	private final RefreshViewerRunnable refreshViewerRunnable;
	
	/** was resolving switched on - signalizes that any running resolving is running */
    private boolean resolving = false;
	
	public TreeLoadRunnable(String aName, Priority aPriority, boolean aHasFocus, AbstractLoadableTree<T> aLoadableList) {
		super(aName, aPriority);

		// One refresh runnable is created per loader and reused for every run.
		refreshViewerRunnable = new RefreshViewerRunnable();
		loadableTree = aLoadableList;
	}
	
    private class RefreshViewerRunnable implements Runnable {
        public void run() {
            refreshViewer();
        }
    }
	
    public void run() {
    	resolving = true;
    	try {
    		// The cache is emptied before loading, so loadTree always starts from an empty root
    		// list.
    		loadableTree.clear();
    		loadTree();
    		// Marked initialized only after loadTree returns; if it throws, the flag stays false
    		// and the viewer refresh is skipped.
    		loadableTree.setInitialized(true);
			// syncExec blocks this worker thread until the viewer refresh finishes on the UI
			// thread, so resolving stays true for the whole refresh.
			E4Services.getUISynchronize().syncExec(refreshViewerRunnable);
    	} finally {
    		// Reset in finally so a failed load never leaves the runnable reporting that it is
    		// still resolving.
    		resolving = false;
    	}
    }

    /**
     * Tries to load tree.
     */
    protected abstract void loadTree();
    
    protected AbstractLoadableTree<T> getLoadableTree() {
		return loadableTree;
	}
    
    /**
     * Tries refresh viewer on which is this runnable connected. This operation is
     * done in syncExec on finish of resolving.
     */
    protected abstract void refreshViewer();
    
    public boolean isResolving()
    {
        return resolving;
    }
    
}
