/*
 * Runs a search off the UI thread: it walks each checked container, each of that container's
 * collections and each object in them, and puts the objects the filter accepts into a concurrent
 * map. The listener gets that map in the constructor, so it can read results while they are still
 * being added. During the walk the listener receives refresh, progress and container-loaded
 * callbacks. invalidate() clears the valid flag and interrupts the thread, and every iterator from
 * getIterator then reports no more elements, so the walk stops at its next hasNext check.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.visitor.DboNameFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpenDboThread extends Thread {
	
	/**
	 * Wraps an iterator so that hasNext returns false once the enclosing thread's valid flag is
	 * cleared; next and remove pass straight through.
	 */
	class ThreadIterator<T> implements Iterator<T>{

		final Iterator<T> iterator;
		
		protected ThreadIterator(Iterator<T> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			if(!valid) {
				return false;
			}
			return iterator.hasNext();
		}

		@Override
		public T next() {
			return iterator.next();
		}

		@Override
		public void remove() {
			iterator.remove();
		}
		
	}
	
	private final OpenDboFilter filter;
	private final IOpenDboListener listener;
	private final List<IDboContainer> containers;
	/**
	 * Cleared by invalidate; add, run and every ThreadIterator check it before doing more work.
	 */
	protected boolean valid = true;
	private final Map<IDbo, IDbo> mainList;
	
	OpenDboThread(OpenDboFilter filter, IOpenDboListener listener, List<IDboContainer> checkedContainers) {
		this.filter = filter;
		this.containers = checkedContainers;
		this.listener = listener;
		mainList = new ConcurrentHashMap<IDbo, IDbo>();
		listener.mapInitialized(mainList);
		listener.refresh(100);
		setName("OpenDBOThread" + getName());
	}

	protected void add(IDbo model){
		if( this.valid && filter.matches(model) && !mainList.containsKey(model)){
			mainList.put(model, model);
			// The first match asks for an immediate refresh (0); every later match asks for 100,
			// which lets refreshes be grouped.
			listener.refresh(mainList.size() == 1 ? 0 : 100);
		}
	}

	void invalidate(){
		valid = false;
		interrupt();
	}
	
	@Override
	public void run() {
		if(!valid){
			return;
		}
		
		try {
			List<? extends IDboContainer> schemas = containers;
			if(!schemas.isEmpty()) {
				// Total work comes from the first container's collection count only and is clamped
				// so it is never negative.
				int size = schemas.get(0).getCollections().size();
				if(size < 0) {
					size = 0;
				}
				listener.setTotalWork(size);
				addSchemaObjects(schemas);
			}			
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		finally {
			// Reports -1 after a normal finish and after any Throwable, which is printed and not
			// rethrown.
			listener.updateProgress(-1);
		}
	}

	protected void addSchemaObjects(List<? extends IDboContainer> schemas) {
		Iterator<? extends IDboContainer> schemaIterator = getIterator(schemas);
		
		while(schemaIterator.hasNext()) {
			IDboContainer curSchema = schemaIterator.next();
			// The counter restarts for each container: one step for the container, then one per
			// collection. For example, 3 collections report 1, 2, 3, 4.
			double workDone = 0;

			listener.updateProgress(++workDone);
			
			listener.resetProgressText();
			
			Iterator<IDboCollection<IDbo>> collectionIterator = getIterator(curSchema.getCollections());
			while(collectionIterator.hasNext()) {
				IDboCollection<IDbo> collection = collectionIterator.next();
				listener.updateProgress(++workDone);
				if (!collection.isLoaded()) {
					listener.updatedCurrentContainer(curSchema);
				}
				Iterator<IDbo> modelIterator = getIterator(collection);
				while(modelIterator.hasNext()) {
					IDbo model = modelIterator.next();
					if (model instanceof IOwnerable) {
						// The owner is looked up before the filter sees the object.
						OwnerableHelper.findOwner((IOwnerable)model);
					}
					add(model);
				}
			}			
			listener.containerLoaded(DboNameFactory.createCollectionUnique(curSchema));
		}
	}

	protected <T> Iterator<T> getIterator(Iterable<T> i) {
		return new ThreadIterator<T>(i.iterator());
	}

}
