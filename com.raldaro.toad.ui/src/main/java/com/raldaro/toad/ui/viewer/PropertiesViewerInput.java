/*
 * Mutable list of PropertiesViewerInputMember rows that is handed to PropertiesViewer as input;
 * setLoading swaps the rows for one loading placeholder. Equality and hash code follow the list's
 * contents, so two inputs with the same rows in the same order are equal.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PropertiesViewerInput {

	private final List<PropertiesViewerInputMember> elements;

	{
		this.elements = new ArrayList<>();
	}

	public void add(String parameter, String value) {
		elements.add( PropertiesViewerInputMember.create(parameter, value));
	}

	public void clear() {
		elements.clear();
	}

	/**
	 * Returns a new array, so later add or clear calls do not change arrays already handed out.
	 */
	public PropertiesViewerInputMember[] getElements() {
		return elements.toArray(new PropertiesViewerInputMember[elements.size()]);
	}

	public void setLoading() {
		clear();
		elements.add( PropertiesViewerInputMember.loading() );
	}

	@Override
	public final boolean equals(Object obj) {
		return OptionalInstance.of(obj, PropertiesViewerInput.class)
				.map(this::equals)
				.orElse(Boolean.FALSE);
	}

	private boolean equals(PropertiesViewerInput obj) {
		return Objects.equals(elements, obj.elements);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(elements);
	}

	@Override
	public String toString() {
		return elements.toString();
	}

}
