/*
 * A top-level partition with its subpartitions and the name of its parent table. Subpartitions
 * live in a set sorted by the arrangeable comparator, and getSubpartitions hands out a snapshot
 * list. The clause reports its partition's order, which lets an owning extension sort clauses the
 * same way.
 */
package com.raldaro.toad.dbmodel.edb.api.edb96.database.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

public class EdbPartitionDefinitionClause extends AbstractModelClause implements IArrangeableObject {

	private static final long serialVersionUID = 1L;

	private EdbPartitionDefinition partition;
	/**
	 * A TreeSet looks up and de-duplicates through its comparator, not through equals.
	 */
	private final SortedSet<EdbPartitionDefinition> subpartitions = new TreeSet<>(new ArrangeableComparator());
	private String parentTable;

	public EdbPartitionDefinitionClause(EdbPartitionDefinition partition) {
		this.partition = partition;
	}

	public EdbPartitionDefinition getPartition() {
		return partition;
	}

	public void setPartition(EdbPartitionDefinition partition) {
		this.partition = partition;
	}

	public List<EdbPartitionDefinition> getSubpartitions() {
		return new ArrayList<>(subpartitions);
	}

	public void addSubpartition(EdbPartitionDefinition subpartition) {
		// When the set already reports the entry as contained, every sibling at or after its order
		// moves up by one first. Example: subpartitions at 1, 2, 3 and a new one at 2 leave 1, 3,
		// 4 plus the new 2.
		if (subpartitions.contains(subpartition)) {
			// Walks an array copy because orders change during the pass.
			for (EdbPartitionDefinition subpartitionDefinition : subpartitions.toArray(new EdbPartitionDefinition[0])) {
				if (subpartitionDefinition.getOrder() >= subpartition.getOrder()) {
					subpartitionDefinition.setOrder(subpartitionDefinition.getOrder() + 1);
				}
			}
		}
		subpartitions.add(subpartition);
	}

	public void removeSubpartition(EdbPartitionDefinition subpartition) {
		subpartitions.remove(subpartition);
	}

	public EdbPartitionDefinitionClause getCopy() {
		EdbPartitionDefinitionClause copy = new EdbPartitionDefinitionClause(partition.getCopy());
		// Each subpartition is copied and re-added through addSubpartition, rebuilding the copy's
		// set in the source's order.
		subpartitions.forEach(x -> copy.addSubpartition(x.getCopy()));
		copy.setParentTable(parentTable);
		return copy;
	}

	@Override
	final public boolean equals(Object o) {
		if (!(o instanceof EdbPartitionDefinitionClause)) {
			return false;
		}
		EdbPartitionDefinitionClause that = (EdbPartitionDefinitionClause) o;
		// Subpartitions are compared as lists, so both sequence and content count.
		if (Objects.equals(partition, that.partition) && getSubpartitions().equals(that.getSubpartitions())
				&& Objects.equals(parentTable, that.parentTable)) {
			return true;
		}
		return false;
	}

	@Override
	final public int hashCode() {
		return Objects.hash(partition, subpartitions, parentTable);
	}

	/**
	 * Delegates to the partition, which must be set or this throws NullPointerException.
	 */
	public int getOrder() {
		return partition.getOrder();
	}

	public String getParentTable() {
		return parentTable;
	}

	public void setParentTable(String parentTable) {
		this.parentTable = parentTable;
	}

}
