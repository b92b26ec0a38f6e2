/*
 * Models one routine parameter: its name, data type and mode, its current position and the
 * position it was created with, two property maps and a set of extensions looked up by class.
 * getExtensions hands out a copy, so callers reach the stored set only through the add, remove and
 * lookup methods. getCopy builds an independent parameter, and equals and hashCode use the same
 * subset of fields.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.routine;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterExtension;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class MySqlRoutineParameter extends AbstractModelClause implements IMySqlRoutineParameter {

	private static final long serialVersionUID = 6118432395724246044L;
	private String datatypeName;
	private String name;
	private ParameterMode parameterMode;
	private long position;
	private Map<String, Object> dataTypedynamicProperties = new HashMap<>();
	/**
	 * Set once from the constructor's position. setPosition changes only position, so comparing
	 * the two shows whether the parameter was moved.
	 */
	private final long originalPosition;
	private final Set<IMySqlRoutineParameterExtension> extensions = new HashSet<>();
	
	public MySqlRoutineParameter(final String name,
			final String datatypeName, long position, ParameterMode parameterMode) {
		this.name = name;
		this.datatypeName = datatypeName;
		this.parameterMode = parameterMode;
		this.position = position;
		this.originalPosition = position;
	}

	public String getFullName() {
		return this.name;
	}

	public String getName() {
		return this.name;
	}
	
	@Override
	public String getDatatypeName() {
		return this.datatypeName;
	}
	
	@Override
	public long getPosition() {
		return this.position;
	}
	
	@Override
	public ParameterMode getParameterMode() {
		return this.parameterMode;
	}
	
	@Override
	public Map<String, Object> getDataTypeDynamicProperties() {
		return this.dataTypedynamicProperties;
	}
	
	@Override
	public void setDataTypeDynamicProperties(Map<String, Object> dynamicProperties) {
		this.dataTypedynamicProperties = dynamicProperties;
	}
	
	public void setDatatypeName(final String datatypeName) {
		this.datatypeName = datatypeName;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setParameterMode(final ParameterMode parameterMode) {
		this.parameterMode = parameterMode;
	}
	
	@Override
	public long getOriginalPosition() {
		return this.originalPosition;
	}

	public void setPosition(final long position) {
		this.position = position;
	}
	
	@Override
	public Set<IMySqlRoutineParameterExtension> getExtensions() {
		return new HashSet<>(this.extensions);
	}

	@Override
	public IMySqlRoutineParameterExtension getExtension(
			Class<? extends IMySqlRoutineParameterExtension> type) {
		// Returns the first extension whose class is the given type or a subtype, or null if there
		// is none. Because the set is a HashSet, which of several matches comes first is not
		// fixed.
		return this.extensions.stream()
			.filter(e -> type.isAssignableFrom(e.getClass()))
			.findFirst()
			.orElse(null);
	}

	@Override
	public void addExtension(IMySqlRoutineParameterExtension extension) {
		this.extensions.add(extension);
	}

	@Override
	public void removeExtension(
			Class<? extends IMySqlRoutineParameterExtension> type) {
		// Matches are collected into a separate set before removeAll, so the set being streamed is
		// not modified during iteration.
		Set<IMySqlRoutineParameterExtension> toRemove = this.extensions.stream()
			.filter(e -> type.isAssignableFrom(e.getClass()))
			.collect(Collectors.toSet());
		this.extensions.removeAll(toRemove);
	}

	@Override
	public IMySqlRoutineParameter getCopy() {
		
		ParameterMode mode = Optional.ofNullable(this.getParameterMode())
				.map(origMode -> new ParameterMode(origMode.getEnum()))
				.orElse(null);
		
		// The constructor sets both positions from this.position, so the copy's original position
		// is this parameter's current one. new String requires the name and data type to be
		// non-null.
		MySqlRoutineParameter copy = new MySqlRoutineParameter(new String(this.getName()), 
				new String(this.getDatatypeName()), this.position, mode);

		// Each extension is copied, and both property maps go into new HashMaps, so the copy's
		// maps and extension set can change without touching this parameter, though the map values
		// are shared.
		this.extensions.forEach(ext -> copy.addExtension(ext.getCopy()));
		
		copy.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
		copy.setDataTypeDynamicProperties(new HashMap<>(this.getDataTypeDynamicProperties()));
		
		return copy;
		
	}
	
	@Override
	public final boolean equals(final Object other) {
		if (this == other)
			return true;
		if (other instanceof MySqlRoutineParameter) {
			final MySqlRoutineParameter that = (MySqlRoutineParameter) other;
			// originalPosition and both property maps are left out, so parameters that differ only
			// there compare equal. hashCode uses the same fields.
			return Objects.equals(this.name, that.name)
					&& Objects.equals(this.datatypeName, that.datatypeName)
					&& Objects.equals(this.parameterMode, that.parameterMode)
					&& Objects.equals(this.extensions, that.extensions)
					&& Objects.equals(new Long(this.position), new Long(that.position));
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return Objects.hash(this.name, this.datatypeName, this.parameterMode,
				this.extensions, new Long(this.position));
	}

}
