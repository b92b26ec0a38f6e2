/*
 * Holds an EXCLUDE constraint's index method, element list, WHERE predicate and index storage
 * parameters alongside the common constraint state. It does not extend the column-list base, so it
 * keeps its own index parameters and copies them itself in getCopy. getCopy starts from
 * copyCommon, then copies the fields here, building new element objects and new parameters rather
 * than sharing them.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * EXCLUDE constraint: index method, ordered elements with their operators and an optional WHERE
 * predicate.
 */
public class PostgreExcludeConstraint extends PostgreConstraint implements IPostgreExcludeConstraint {
	private static final long serialVersionUID = 7705806231553436318L;

	private String method;
	/**
	 * Final and returned live, so getExcludedElements hands out the constraint's own list;
	 * setExcludedElements refills it, and a null argument just empties it.
	 */
	private final List<ExcludedElementWithOperator> excludedElements = new ArrayList<>();
	private String wherePredicate;
	private PostgreIndexStorageParameters indexParameters;

	public PostgreExcludeConstraint(final String name, final IContainer container, final String tableName) {
		super(name, container, tableName);
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(final String method) {
		this.method = method;
	}

	@Override
	public List<ExcludedElementWithOperator> getExcludedElements() {
		return excludedElements;
	}

	@Override
	public void setExcludedElements(final List<ExcludedElementWithOperator> excludedElements) {
		this.excludedElements.clear();
		if (excludedElements != null) {
			this.excludedElements.addAll(excludedElements);
		}
	}

	@Override
	public void addExcludeElement(final ExcludedElementWithOperator element) {
		excludedElements.add(element);
	}

	@Override
	public void removeExcludeElement(final ExcludedElementWithOperator element) {
		// List.remove drops only the first equal element, and the remaining ones keep their order.
		excludedElements.remove(element);
	}

	@Override
	public String getWherePredicate() {
		return wherePredicate;
	}

	@Override
	public void setWherePredicate(final String wherePredicate) {
		this.wherePredicate = wherePredicate;
	}

	@Override
	public void setIndexParameters(final PostgreIndexStorageParameters params) {
		this.indexParameters = params;
	}

	@Override
	public Optional<PostgreIndexStorageParameters> getIndexParameters() {
		return Optional.ofNullable(indexParameters);
	}

	@Override
	public PostgreExcludeConstraint getCopy() {
		// copyCommon first copies deferrability, initial state and comment; the exclude fields
		// follow.
		final PostgreExcludeConstraint copy = copyCommon(new PostgreExcludeConstraint(getName(), getContainer(), getTableName()));
		copy.setMethod(method);
		copy.setWherePredicate(wherePredicate);
		// Each element is added in order through its copy constructor, so the copy gets new
		// element objects in the same positions.
		excludedElements.forEach(element -> copy.addExcludeElement(new ExcludedElementWithOperator(element)));
		// Only present parameters are copied, through their getCopy; otherwise the copy keeps
		// null.
		getIndexParameters().ifPresent(params -> copy.setIndexParameters(params.getCopy()));
		return copy;
	}

	@Override
	public boolean canEqual(final Object other) {
		return other instanceof PostgreExcludeConstraint;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PostgreExcludeConstraint) || !super.equals(obj)) {
			return false;
		}
		final PostgreExcludeConstraint other = (PostgreExcludeConstraint) obj;
		// Element order counts, because list equality is positional; the superclass test has
		// already compared the common state and canEqual.
		return Objects.equals(method, other.method) && Objects.equals(excludedElements, other.excludedElements)
				&& Objects.equals(wherePredicate, other.wherePredicate) && Objects.equals(indexParameters, other.indexParameters);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields compared in equals, on top of the superclass hash.
		return Objects.hash(super.hashCode(), method, excludedElements, wherePredicate, indexParameters);
	}
}
