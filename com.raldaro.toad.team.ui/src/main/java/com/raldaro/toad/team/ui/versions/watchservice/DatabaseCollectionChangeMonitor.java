/*
 * Listens to a database model and, when a monitored object collection is reported, refreshes the
 * stored model versions of the repository that model belongs to. Model events and collection
 * events reach the visit methods through accept on their source; only the object-collection visit
 * does any work. It derives a VcsId from the collection's parent, stops for repositories that are
 * not configured, and runs a strategy chain that adds placeholders, updates every version and then
 * removes deleted ones.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.core.DbModelEvent;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IDbModelListener;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboCollectionVisitor;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.IModelCollectionVisitor;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionEventVisitor;
import com.raldaro.toad.model.events.IVisitableEventVisitor;
import com.raldaro.toad.model.events.VisitableEvent;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.AvailableTypes;
import com.raldaro.toad.team.ui.versions.DatabaseCollectionRevisions;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IUpdateStrategy;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.changes.DatabaseChange;
import com.raldaro.toad.team.ui.versions.updaters.AddVersionsForNewObjects;
import com.raldaro.toad.team.ui.versions.updaters.RemoveDeletedVersions;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;

import java.util.Collections;
import java.util.Objects;

public class DatabaseCollectionChangeMonitor implements IDbModelListener, IVisitableEventVisitor, ICollectionEventVisitor, IModelCollectionVisitor, IDboCollectionVisitor {

	/**
	 * Chooses which collections trigger a refresh; it is also the only basis of equals and
	 * hashCode, so monitors built with equal filters are equal.
	 */
	private final IMonitoredCollectionFilter filter;

	public DatabaseCollectionChangeMonitor(IMonitoredCollectionFilter filter) {
		this.filter = filter;
	}

	/**
	 * Collects a VcsId from whichever parent it visits; getId stays null if no visit method was
	 * called.
	 */
	private static class VcsIdVisitor implements IDboVisitor, IDboContainerVisitor, IDbModelVisitor {

		private VcsId id;

		public VcsId getId() {
			return this.id;
		}

		@Override
		public void visit(IDboContainer dbo) {
			this.id = VcsId.fromDbContainer(dbo);
		}

		@Override
		public void visit(IDbo model) {
			this.id = VcsId.fromDbo(model);
		}

		@Override
		public void visit(IDbModel dbModel) {
			this.id = VcsId.fromDbo(dbModel);
		}

	}

	@Override
	public void visit(IDboCollection<?> collection) {
		if (this.filter.shouldBeMonitored(collection)) {
			VcsIdVisitor visitor = new VcsIdVisitor();
			// The repository id comes from the collection's parent, not from the collection
			// itself.
			collection.getParent().accept(visitor);
			// An unconfigured repository ends processing here, so no versions are read or written.
			if (!new RepositoryConfiguration(visitor.getId()).isConfigured()) {
				// model not included in team plug-in
				return;
			}
			// The factory is picked by the connection's database system and reads revisions for
			// this single collection.
			IDatabaseSpecificFactory factory = DatabaseSpecificsRegistry.getInstance().getFactory(collection.getConnector().getPlatform().getDatabaseSystem());
			AvailableTypes types = AvailableTypes.fromDbCollections(Collections.singleton(collection));
			IVersionChange change = DatabaseChange.create(DatabaseCollectionRevisions.create(factory, collection), types);
			IUpdateStrategy updater = UpdateChangedVersions.decorate(change, AddVersionsForNewObjects.create(change));
			// Chain order: AddVersionsForNewObjects runs first, then UpdateChangedVersions updates
			// every entry including new placeholders, and RemoveDeletedVersions runs last on the
			// updated states.
			IUpdateStrategy removeUpdater = RemoveDeletedVersions.decorate(updater);
			ModelVersions.create(visitor.getId()).updateModelVersions(removeUpdater);
		}
	}

	@Override
	public void visit(CollectionEvent event) {
		event.getSource().accept(this);
	}

	@Override
	public void visit(IModelCollection<?> collection) {
		// not supported
	}

	@Override
	public void visit(VisitableEvent event) {
		// nothing to do
	}

	@Override
	public void modelChanged(DbModelEvent e) {
		// Both entry points send the source back through accept, so which visit runs depends on
		// the source's type.
		e.getSource().accept(this);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof DatabaseCollectionChangeMonitor)) {
			return false;
		}
		return Objects.equals(this.filter, ((DatabaseCollectionChangeMonitor) obj).filter);
	}

	@Override
	public final int hashCode() {
		return Objects.hashCode(this.filter);
	}

}
