/*
 * Models an enumerated type as a named, contained type with an ordered list of labels. Labels are
 * appended and removed one at a time and read back as a fresh list. The list is compared in order
 * for equality and hashing, on top of the base type's owner and comment. getCopy rebuilds each
 * label from its name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PostgreEnumType extends PostgreType implements IPostgreEnumeratedType {

	private static final long					serialVersionUID	= 1L;


	/**
	 * The list keeps insertion order and allows duplicates. Because list equality is positional,
	 * the same labels in another order make two types unequal.
	 */
	private final List<ComparableStringListItem>	labels				= new ArrayList<>();

	public PostgreEnumType(final String name, final IContainer container) {
		super(name, container);
	}

	@Override
	public List<ComparableStringListItem> getLabels() {
		// Callers get their own list, so edits to it do not reach this type.
		return new ArrayList<>(labels);
	}

	@Override
	public void addLabel(final ComparableStringListItem label) {
		labels.add(label);
	}

	@Override
	public void removeLabel(final ComparableStringListItem label) {
		// Removes only the first label equal to the argument. A label that is not present leaves
		// the list unchanged.
		labels.remove(label);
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
		if (!(obj instanceof PostgreEnumType))
			return false;
		final PostgreEnumType other = (PostgreEnumType) obj;
		if (!other.canEqual(this))
			return false;
		return Objects.equals(labels, other.labels);
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreEnumType;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(), labels);
	}

	@Override
	public PostgreEnumType getCopy() {
		final PostgreEnumType copy = new PostgreEnumType(getName(), getContainer());
		// Each label is rebuilt from its name alone, so only the name reaches the copy.
		labels.forEach(x -> copy.addLabel(new ComparableStringListItem(x.getName())));
		getOwner().ifPresent(copy::setOwner);
		getComment().ifPresent(copy::setComment);
		return copy;
	}
	@Override
	public String getTypeName() {
		return "Enumerated";
	}

}
