/*
 * Pairs an IDboCollection with a loaded flag given at construction, and manages at most one
 * listener bound to that collection. setListener attaches a listener only while the collection
 * still reports not loaded, disabling any earlier listener first. removeListener disables the
 * current listener but keeps the reference.
 */
package com.raldaro.toad.model;

public class ResolveCollectionAgainCaller<M extends IDbo> {

    private final IDboCollection<M> collection;
    private final boolean isLoaded;
    private AbstractResolveCollectionAgainListener listener;
    public ResolveCollectionAgainCaller( boolean isLoaded, IDboCollection<M> collection ) {
        this.isLoaded = isLoaded;
        this.collection = collection;
       
    }
    
    
    public IDboCollection<M> getCollection() {
        return collection;
    }



    public boolean isLoaded() {
        return isLoaded;
    }


    /**
     * The early return checks the collection's own isLoaded(), not the isLoaded field.
     */
    public void setListener( AbstractResolveCollectionAgainListener listener) {
        // a listener is only needed while the hosted collection is not loaded
        if ( collection == null || collection.isLoaded() ) {
            return;
        }
          
        // disable the previous listener before replacing it
        if (this.listener!=null) {
            removeListener();
        }

        this.listener = listener;
        this.listener.setCollection( collection );

    }

    public void removeListener() {

        if ( listener!=null ){
            listener.disable();
        }

    }

}
