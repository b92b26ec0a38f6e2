/*
 * Table extension listing the references a table inherits from, kept in a sorted set ordered by
 * ArrangeableComparator. Reads return a fresh sorted copy, getCopy rebuilds each reference, and
 * equality depends only on that set.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.table;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.ArrangeableDbObjectReferenceDecorator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreInheritedTableExtension implements IPostgreInheritedTable {
	private static final long serialVersionUID = -1438749699026759420L;
	/**
	 * The constructor and setInheritsFrom both replace this default with the caller's set as it
	 * is, so the stored set keeps whatever comparator the caller built it with.
	 */
	private SortedSet<InheritReference> inheritsFrom = new TreeSet<>(new ArrangeableComparator());
	
	public PostgreInheritedTableExtension(SortedSet<InheritReference> inheritsFrom) {
		this.inheritsFrom = inheritsFrom;
	}
	
	@Override
	public SortedSet<InheritReference> getInheritsFrom() {
		final TreeSet<InheritReference> result = new TreeSet<>(new ArrangeableComparator());
		result.addAll(this.inheritsFrom);
		return result;
	}

	@Override
	public PostgreInheritedTableExtension getCopy() {
		final SortedSet<InheritReference> inhs = new TreeSet<>(new ArrangeableComparator());
		for(final ArrangeableDbObjectReferenceDecorator inh : this.inheritsFrom) {
			final DbObjectReference ndr = new DbObjectReference(new String(inh.getName()), new String(inh.getContainerName()));
			inhs.add(new InheritReference(ndr, inh.getOrder()));
		}
		return new PostgreInheritedTableExtension(inhs);
	}

	@Override
	public final boolean equals(Object o) {
		if(o instanceof PostgreInheritedTableExtension) {
			PostgreInheritedTableExtension other = (PostgreInheritedTableExtension)o;
			return Objects.equals(this.inheritsFrom, other.inheritsFrom);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(this.inheritsFrom);
	}

	@Override
	public void setInheritsFrom(SortedSet<InheritReference> inheritsFrom) {
		this.inheritsFrom = inheritsFrom;
	}
}
