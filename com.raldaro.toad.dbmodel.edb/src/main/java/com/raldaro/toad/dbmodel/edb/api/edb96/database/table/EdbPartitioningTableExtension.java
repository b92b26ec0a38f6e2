/*
 * Table extension holding partitioning settings: the partitioning and subpartitioning methods, the
 * key columns for each level, and the partition clauses sorted by order. Getters return snapshot
 * lists, setters replace list contents, and addPartitionDefinition shifts later clauses before
 * inserting at a taken position. getCopy rebuilds every part from fresh objects, and equals and
 * hashCode cover all five fields.
 */
package com.raldaro.toad.dbmodel.edb.api.edb96.database.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.ITableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class EdbPartitioningTableExtension extends AbstractModelClause implements ITableExtension {

	private static final long serialVersionUID = 1L;

	/**
	 * Held inside an EnumWrapper; null until setPartitionType is called.
	 */
	private EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum> partitionType;
	/**
	 * Null while the table has no second partitioning level, which getSubpartitionType reports as
	 * an empty Optional.
	 */
	private EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum> subpartitionType;
	/**
	 * Column lists keep insertion order and allow duplicates; outside code can only replace them
	 * whole through the setters, since the getters return copies.
	 */
	private final List<ComparableStringListItem> partitionColumns = new ArrayList<>();
	private final List<ComparableStringListItem> subpartitionColumns = new ArrayList<>();
	/**
	 * Clauses sorted by their partition's order; the TreeSet looks up and de-duplicates through
	 * the comparator rather than equals.
	 */
	private final SortedSet<EdbPartitionDefinitionClause> partitionDefinitions = new TreeSet<>(
			new ArrangeableComparator());

	public EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum> getPartitionType() {
		return partitionType;
	}

	public void setPartitionType(IPostgrePartitioningTableExtension.PartitioningTypeEnum partitionType) {
		this.partitionType = new EnumWrapper<>(partitionType);
	}

	public Optional<EnumWrapper<IPostgrePartitioningTableExtension.PartitioningTypeEnum>> getSubpartitionType() {
		return Optional.ofNullable(subpartitionType);
	}

	/**
	 * Once set, getSubpartitionType returns a present Optional, since the field then holds a
	 * wrapper object.
	 */
	public void setSubpartitionType(IPostgrePartitioningTableExtension.PartitioningTypeEnum subpartitionType) {
		this.subpartitionType = new EnumWrapper<>(subpartitionType);
	}

	public List<EdbPartitionDefinitionClause> getPartitionDefinitions() {
		return new ArrayList<>(partitionDefinitions);
	}

	public void addPartitionDefinition(EdbPartitionDefinitionClause clause) {
		// When the set already reports the clause as contained, every clause at or after its order
		// moves up by one, by bumping the order on its partition, before the insert. Example:
		// clauses at 1, 2, 3 and a new one at 2 leave 1, 3, 4 plus the new 2.
		if (partitionDefinitions.contains(clause)) {
			// Walks an array snapshot because orders change during the pass.
			for (EdbPartitionDefinitionClause partitionDefinition : partitionDefinitions
					.toArray(new EdbPartitionDefinitionClause[0])) {
				if (partitionDefinition.getOrder() >= clause.getOrder()) {
					partitionDefinition.getPartition().setOrder(partitionDefinition.getOrder() + 1);
				}
			}
		}
		partitionDefinitions.add(clause);
	}

	public void removePartitionDefinition(EdbPartitionDefinitionClause clause) {
		// Removal leaves a gap in the orders; the remaining clauses are not renumbered.
		partitionDefinitions.remove(clause);
	}

	public List<ComparableStringListItem> getPartitionColumns() {
		return new ArrayList<>(partitionColumns);
	}

	public void setPartitionColumns(List<ComparableStringListItem> partitionColumns) {
		// The caller's list is copied in rather than kept, so later changes to it do not reach
		// this extension.
		this.partitionColumns.clear();
		this.partitionColumns.addAll(partitionColumns);
	}

	public List<ComparableStringListItem> getSubpartitionColumns() {
		return new ArrayList<>(subpartitionColumns);
	}

	public void setSubpartitionColumns(List<ComparableStringListItem> subpartitionColumns) {
		this.subpartitionColumns.clear();
		this.subpartitionColumns.addAll(subpartitionColumns);
	}

	@Override
	public EdbPartitioningTableExtension getCopy() {
		EdbPartitioningTableExtension copy = new EdbPartitioningTableExtension();
		// Columns are rebuilt from their names, so the copy shares no list items with the source.
		copy.setPartitionColumns(partitionColumns.stream().map(x -> new ComparableStringListItem(x.getName()))
				.collect(Collectors.toList()));
		copy.setSubpartitionColumns(subpartitionColumns.stream().map(x -> new ComparableStringListItem(x.getName()))
				.collect(Collectors.toList()));
		// Each clause is copied and re-added through addPartitionDefinition, rebuilding the sorted
		// set in the same order.
		partitionDefinitions.forEach(x -> copy.addPartitionDefinition(x.getCopy()));
		// A null type is left null in the copy rather than wrapped, so equals on the copy
		// compares the same as on the original.
		if (partitionType != null) {
			copy.setPartitionType(partitionType
					.getEnum());
		}
		if (subpartitionType != null) {
			copy.setSubpartitionType(subpartitionType
					.getEnum());
		}
		return copy;
	}

	@Override
	final public boolean equals(Object o) {
		if (!(o instanceof EdbPartitioningTableExtension)) {
			return false;
		}
		EdbPartitioningTableExtension that = (EdbPartitioningTableExtension) o;
		// Definitions are compared as ordered snapshot lists, and the column lists through
		// List.equals, so order matters for both.
		if (Objects.equals(partitionColumns, that.partitionColumns) && getPartitionDefinitions().equals(that.getPartitionDefinitions())
				&& Objects.equals(subpartitionColumns, that.subpartitionColumns)
				&& Objects.equals(partitionType, that.partitionType) && Objects.equals(subpartitionType, that.subpartitionType)) {
			return true;
		}
		return false;
	}

	@Override
	final public int hashCode() {
		// Hashes the same five fields that equals checks.
		return Objects.hash(partitionColumns, partitionDefinitions, subpartitionColumns, partitionType,
				subpartitionType);
	}

}
