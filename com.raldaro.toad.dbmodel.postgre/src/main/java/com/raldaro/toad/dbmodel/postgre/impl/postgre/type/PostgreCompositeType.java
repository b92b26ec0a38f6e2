/*
 * Models a composite type as a named, contained type that holds a set of attributes kept sorted by
 * ArrangeableComparator. Attributes enter through the constructor or through addAttribute, which
 * can renumber existing attributes to open a slot. getAttributes hands out a fresh set, so callers
 * cannot change the stored one. Equality and hashing add the attribute set to the base type's
 * owner and comment checks.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreCompositeType extends PostgreType implements IPostgreCompositeType {

	private static final long serialVersionUID = 6032047734481774887L;

	/**
	 * The set is ordered by the comparator, not by insertion. Two attributes the comparator ranks
	 * as equal count as one entry.
	 */
	private final SortedSet<ICompositeTypeAttribute>	attributes	= new TreeSet<>(new ArrangeableComparator());
	public PostgreCompositeType(final String name, final IContainer container, final Set<ICompositeTypeAttribute> attributes) {
		super(name, container);
		this.attributes.addAll(attributes);
	}

	@Override
	public SortedSet<ICompositeTypeAttribute> getAttributes() {
		// The returned set is a new TreeSet with the same comparator, so adding to it or removing
		// from it leaves this type unchanged. The attribute objects themselves are shared.
		return new TreeSet<>(attributes);
	}

	@Override
	public void addAttribute(final ICompositeTypeAttribute attribute) {
		// If the set already holds an attribute the comparator deems equal, each attribute whose
		// order is at or after the new one's is first shifted up by one. For example, with orders
		// 1, 2 and 3 and a new attribute at order 2, the old 2 and 3 become 3 and 4, and the new
		// one then takes 2.
		if (attributes.contains(attribute)) {
			for (final ICompositeTypeAttribute columnItem : attributes.toArray(new ICompositeTypeAttribute[0])) {
				if (columnItem.getOrder() >= attribute.getOrder()) {
					columnItem.setOrder((columnItem.getOrder() + 1));
				}
			}
		}
		attributes.add(attribute);
	}

	@Override
	public void removeAttribute(final ICompositeTypeAttribute attribute) {
		attributes.remove(attribute);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof PostgreCompositeType))
			return false;
		final PostgreCompositeType other = (PostgreCompositeType) obj;
		// Asking the other object's canEqual keeps equality symmetric when a subclass narrows what
		// it accepts.
		if (!other.canEqual(this))
			return false;
		return Objects.equals(attributes, other.attributes);
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreCompositeType;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(), attributes);
	}

	@Override
	public PostgreCompositeType getCopy() {
		final SortedSet<ICompositeTypeAttribute> sortedSetOfAttributes = new TreeSet<>(new ArrangeableComparator());
		// Fills a fresh sorted set with each attribute's getCopy result before building the new
		// type. Owner and comment follow, since both take part in equality.
		attributes.forEach(x -> sortedSetOfAttributes.add(x.getCopy()));
		final PostgreCompositeType copy = new PostgreCompositeType(getName(), getContainer(), sortedSetOfAttributes);
		getOwner().ifPresent(copy::setOwner);
		getComment().ifPresent(copy::setComment);
		return copy;
	}

	@Override
	public String getTypeName() {
		return "Composite";
	}
}
