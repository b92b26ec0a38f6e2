/*
 * Base for procedural SQL model objects. It keeps the current source text, which setSource can
 * replace, beside the source given at construction, which stays fixed, and a validity flag that
 * starts true. Equality adds source, validity and original source to the inherited comparison and
 * uses canEqual so a subclass can refuse to equal a plain SqlObject.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.TimeObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;

import java.util.Objects;

public abstract class SqlObject extends TimeObject implements IProceduralSqlObject {
	private static final long serialVersionUID = -7051284856119443809L;

	private String source;
	
	private final String originalSource;
	
	private Boolean isValid = new Boolean(true);

	public SqlObject(final String name, final IContainer parent, final String source, final DatabaseObjectType objectType) {
		super(name, parent, objectType);
		this.originalSource = source;
		setSource(source);
	}
	
	public Boolean isValid() {
		return isValid;
	}
	
	public void setValid(Boolean isValid) {
		this.isValid = isValid;
	}

	public String getSource() {
		return source;
	}
	
	public void setSource(final String source) {
		this.source = source;
	}

	public IContainer getContainer() {
		return super.getContainer();
	}

	public String getOriginalSource() {
		return originalSource;
	}

	public boolean canEqual(Object o) {
		return o instanceof SqlObject;
	}

	@Override	
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SqlObject)) return false;
		SqlObject other = (SqlObject)o;
		
		// canEqual is asked of the other object, so both sides' class checks must agree before the
		// fields are compared; Objects.equals lets a null source or validity compare without
		// error.
		return other.canEqual(this) && super.equals(other) &&
			Objects.equals(this.getSource(), other.getSource()) &&
			Objects.equals(this.isValid(), other.isValid()) &&
			Objects.equals(this.getOriginalSource(), other.getOriginalSource());
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), getOriginalSource(), isValid(), getContainer(), getSource());
	}
}
