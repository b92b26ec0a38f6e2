/*
 * Presents a second face of a Dbo that exposes its detail collections in place of its normal
 * children. Name, type, root, model, load state and script state are all read from the wrapped
 * Dbo. Refresh and loading calls are forwarded to it. Collection lookups go to the Dbo's detail
 * map and fall back to the shared empty collection. getDetail() returns this same object.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.visitor.IDboDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;

public class DboDetail extends AbstractDbo implements IDboDetail {

    protected DboDetail(final Dbo model) {
        // The parent, name and type passed to the base class are taken at construction time.
        // getName() and getType() read the wrapped Dbo each time instead.
        super(model.getParent(), model.getName(), model.getType());
        dbo = model;

    }

    @Override
    public final String getName() {
        return dbo.getName();
    }

    @Override
    public final IDbo getDbo() {
        return dbo;
    }

    @Override
    public final void loadOwnedChildren(final LoadType loadtype, final ProgressWatcher progressWatcher) throws InterruptedException {
        dbo.loadOwnedChildren(loadtype, progressWatcher);
    }

    @Override
    public final IDbModel getDbModel() {
        return dbo.getDbModel();
    }

    @Override
    public final IDbo getRoot() {
        return dbo.getRoot();
    }

    @Override
    public final boolean isLoaded() {
        return dbo.isLoaded();
    }

    @Override
    public boolean isLoading() {
        return dbo.isLoading();
    }

    @Override
    public final void addScriptLoadedListener(final IScriptLoadedListener listener) {
        dbo.addScriptLoadedListener(listener);
    }

    @Override
    public final void scriptLoadingFinished() {
        dbo.scriptLoadingFinished();
    }

    @Override
    public final boolean isScriptLoaded() {
        return dbo.isScriptLoaded();
    }

    @Override
    public final void setIsScriptLoaded(final boolean value) {
        dbo.setIsScriptLoaded(value);
    }

    @Override
    public final String getInfo() {
        return dbo.getInfo();
    }

    @Override
    public final String getParentName() {
        return dbo.getParentName();
    }

    @Override
    public final ModelType getType() {
        return dbo.getType();
    }

    @Override
    public final IDboDetail getDetail() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends IDbo> IDboCollection<T> getCollection(final ModelType type) {
        // Only detail collections are searched here. Unlike the Dbo's own lookup, there is no
        // fallback to owned sub-collections.
        final IDboCollection<T> collection = dbo.<T> getDetailCollection(type);
        if (collection != null) {
            return collection;
        }
        return DboCollection.<T> empty();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends IDbo> IDboCollection<T> getCollectionAsync(final ModelType type) {
        IDboCollection<T> c;
        c = getCollection(type);
        // An unknown type yields the shared empty collection, which is returned unchanged without
        // triggering any resolve.
        if (c != DboCollection.<T> empty()) {
            IDboCollection<T> master = c;
            if (c instanceof FilteredCollection) {
                master = ((FilteredCollection<T>) c).getMasterCollection();
            }
            if (master.isLoaded()) {
                return c;
            }
            // Resolves the master collection through the wrapped Dbo's connector and returns the
            // empty collection until the master is loaded.
            dbo.getConnector().asyncResolveCollection(master);
        }

        return DboCollection.empty();
    }

    @Override
    public final Collection<IDboCollection<IDbo>> getCollections() {
        return dbo.getDetailCollections();
    }

    @Override
    public final boolean refresh() {
        return dbo.refresh();
    }

    @Override
    public void accept(final IDboVisitor visitor) {
        if (visitor instanceof IDboDetailVisitor) {
            ((IDboDetailVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

    private final Dbo dbo;
}
