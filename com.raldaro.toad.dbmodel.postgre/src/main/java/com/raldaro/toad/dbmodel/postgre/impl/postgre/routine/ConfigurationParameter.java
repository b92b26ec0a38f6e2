package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.beans.ConstructorProperties;
import java.util.Objects;

/**
 * One SET clause of a routine (proconfig entry "name=value"), e.g. search_path=public.
 */
public class ConfigurationParameter extends AbstractModelClause {
	private static final long serialVersionUID = -2474186466006766215L;

	private final String name;
	private final String value;

	/**
	 * The constructor properties let the serialization read a parameter back by its two fields.
	 */
	@ConstructorProperties({ "name", "value" })
	public ConfigurationParameter(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Final so subclasses keep equals symmetric with hashCode; either field may be null, which
	 * Objects.equals and Objects.hash accept.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof ConfigurationParameter)) {
			return false;
		}
		final ConfigurationParameter other = (ConfigurationParameter) obj;
		return Objects.equals(name, other.name) && Objects.equals(value, other.value);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(name, value);
	}

	@Override
	public String toString() {
		// Gives the proconfig form back, e.g. search_path=public; a null part prints as "null".
		return name + "=" + value;
	}
}
