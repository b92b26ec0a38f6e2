/*
 * One partition or subpartition entry: a name, a boundary text and an order position that the
 * arrangeable comparator uses to place it among its siblings. Equality and hash cover all three
 * fields, and the order can be changed after construction so an owner can shift siblings.
 */
package com.raldaro.toad.dbmodel.edb.api.edb96.database.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.Objects;

public class EdbPartitionDefinition extends AbstractModelClause implements IArrangeableObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String boundary;
	/**
	 * Position among siblings; the sorted sets that hold these entries are ordered by it.
	 */
	private int order;

	public EdbPartitionDefinition(String name, String boundary, int order) {
		super();
		this.name = name;
		this.boundary = boundary;
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public int getOrder() {
		return order;
	}

	@Override
	final public boolean equals(Object o) {
		if(!(o instanceof EdbPartitionDefinition)){
			return false;
		}
		EdbPartitionDefinition that = (EdbPartitionDefinition)o;
		if(Objects.equals(name, that.name) && Objects.equals(boundary, that.boundary) && Objects.equals(order, that.order)){
			return true;
		}
		return false;
	}

	@Override
	final public int hashCode(){
		// Order is boxed as a Long here; equals compares the same three fields, so hash and
		// equality stay consistent.
		return Objects.hash(name, boundary, (long) order);
	}

	public EdbPartitionDefinition getCopy() {
		// new String copies name and boundary; both must be non-null or this throws
		// NullPointerException.
		return new EdbPartitionDefinition(new String(name), new String(boundary), order);
	}

	/**
	 * Called by the owning clause or extension to move an entry up one place when an insert lands
	 * on its position.
	 */
	public void setOrder(int order) {
		this.order = order;
		
	}
}
