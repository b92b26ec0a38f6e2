/*
 * Models a range type as a named, contained type described by a subtype plus four optional
 * settings: operator class, collation, canonical function and subtype difference function. The
 * optional settings are stored as nullable strings and read back as Optional, so a null passed to
 * a setter reads as empty. Equality and hashing take all five strings on top of the base type's
 * owner and comment. getCopy passes all five through the full constructor.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.type;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;

import java.util.Objects;
import java.util.Optional;

public class PostgreRangeType extends PostgreType implements IPostgreRangeType {

	private static final long	serialVersionUID		= 9219919084342747774L;

	/**
	 * This field is nullable, like the next three; null means the setting is absent and its getter
	 * returns an empty Optional.
	 */
	private String				canonicalFunction;

	private String				subtypeDiffFunction;

	private String				collation;

	private String				subtypeOperatorClass;

	/**
	 * Unlike the other four fields, the subtype is returned as is rather than wrapped in Optional.
	 * The constructors assign it without checking for null.
	 */
	private String				subtype;


	/**
	 * The subtype comes before the four optional settings, which follow in the order operator
	 * class, collation, canonical function, difference function. This differs from the field
	 * declaration order, and getCopy relies on it.
	 */
	public PostgreRangeType(final String name, final IContainer container, final String subtype, final String subtypeOperatorClass, final String collation,
			final String canonicalFunction, final String subtypeDiffFunction) {
		super(name, container);
		this.subtype = subtype;
		this.subtypeOperatorClass = subtypeOperatorClass;
		this.collation = collation;
		this.subtypeDiffFunction = subtypeDiffFunction;
		this.canonicalFunction = canonicalFunction;
	}

	/**
	 * Leaves all four optional settings null, so their getters return empty until a setter is
	 * called.
	 */
	public PostgreRangeType(final String name, final IContainer container, final String subtype) {
		super(name, container);
		this.subtype = subtype;
	}

	@Override
	public String getSubtype() {
		return subtype;
	}

	@Override
	public void setSubtype(final String subtype) {
		this.subtype = subtype;
	}

	@Override
	public Optional<String> getSubtypeOperatorClass() {
		return Optional.ofNullable(subtypeOperatorClass);
	}

	@Override
	public void setSubtypeOperatorClass(final String subtypeOperatorClass) {
		this.subtypeOperatorClass = subtypeOperatorClass;
	}

	@Override
	public Optional<String> getCollation() {
		return Optional.ofNullable(collation);
	}

	@Override
	public void setCollation(final String collation) {
		this.collation = collation;
	}

	@Override
	public Optional<String> getCanonicalFunction() {
		return Optional.ofNullable(canonicalFunction);
	}

	@Override
	public void setCanonicalFunction(final String canonicalFunction) {
		this.canonicalFunction = canonicalFunction;
	}

	@Override
	public Optional<String> getSubtypeDiffFunction() {
		return Optional.ofNullable(subtypeDiffFunction);
	}

	@Override
	public void setSubtypeDiffFunction(final String subtypeDiffFunction) {
		this.subtypeDiffFunction = subtypeDiffFunction;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	 @Override
	 public final boolean equals(final Object obj) {
		 if (this == obj)
			 return true;
		 if (!super.equals(obj))
			 return false;
		 if (!(obj instanceof PostgreRangeType))
			 return false;
		 final PostgreRangeType other = (PostgreRangeType) obj;
		 if (!other.canEqual(this))
			 return false;
		 // A null on one side matches only a null on the other, since Objects.equals treats two
		 // nulls as equal.
		 return	Objects.equals(subtype, other.subtype)&&
				 Objects.equals(canonicalFunction, other.canonicalFunction)&&
				 Objects.equals(collation, other.collation)&&
				 Objects.equals(subtypeDiffFunction, other.subtypeDiffFunction)&&
				 Objects.equals(subtypeOperatorClass, other.subtypeOperatorClass);
	 }

	 @Override
	 public boolean canEqual(final Object other) {
		 return other instanceof PostgreRangeType;
	 }

	 /* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	  @Override
	  public final int hashCode() {
		  return Objects.hash(super.hashCode(),
				  subtype,
				  canonicalFunction,
				  collation,
				  subtypeDiffFunction,
				  subtypeOperatorClass);
	  }

	  @Override
	  public PostgreRangeType getCopy() {
		  // The arguments follow the full constructor's order. Swapping two of them would mix the
		  // settings in the copy, which would then fail to equal this type.
		  final PostgreRangeType copy = new PostgreRangeType(getName(), getContainer(), subtype, subtypeOperatorClass, collation, canonicalFunction, subtypeDiffFunction);
		  getOwner().ifPresent(copy::setOwner);
		  getComment().ifPresent(copy::setComment);
		  return copy;
	  }
	  @Override
	  public String getTypeName() {
		  return "Range";
	  }

}
