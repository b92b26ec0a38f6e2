/*
 * Monitors a collection only when its parent is an IDboContainer, found by passing a small visitor
 * to the parent's accept. All instances are equal and share one hash, so monitors built with it
 * compare equal.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;

class DbContainerCollections implements IMonitoredCollectionFilter {

	private static class IsContainerVisitor implements IDboVisitor, IDboContainerVisitor {

		/**
		 * Starts false and becomes true only if the parent calls the container visit; a plain IDbo
		 * leaves it false.
		 */
		boolean isContainer = false;

		public boolean isContainer() {
			return this.isContainer;
		}

		@Override
		public void visit(IDbo dbo) {
			// not monitored
		}

		@Override
		public void visit(IDboContainer dbo) {
			isContainer = true;
		}

	}

	@Override
	public boolean shouldBeMonitored(IDboCollection<?> collection) {
		IsContainerVisitor visitor = new IsContainerVisitor();
		collection.getParent().accept(visitor);
		return visitor.isContainer();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return obj instanceof DbContainerCollections;
	}

	@Override
	public final int hashCode() {
		return DbContainerCollections.class.hashCode();
	}

}
