/*
 * Plain mutable reference to a named object inside a named container, compared and hashed by both
 * names.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.clauses;

import java.util.Objects;

public class DbObjectReference implements IDbObjectReference
{

	private static final long serialVersionUID = -7789327007352055436L;

	private String name;

	private String containerName;

	public DbObjectReference(String name, String containerName)
	{
		super();

		this.name = name;
		this.containerName = containerName;
	}

	@Override
	public String getContainerName()
	{
		return containerName;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other instanceof DbObjectReference)
		{
			DbObjectReference dbOthRef = (DbObjectReference) other;
			// Objects.equals lets either name be null, so two references whose names are both null
			// are equal.
			return
				Objects.equals(containerName, dbOthRef.containerName)
				&& Objects.equals(name, dbOthRef.name);
		}

		return false;
	}

	@Override
	public final int hashCode()
	{
		// The hash follows the mutable fields, so rename a reference only while it is outside
		// hash-based sets and maps.
		return Objects.hash(containerName, name);
	}

	@Override
	public void setName(String value)
	{
		name = value;
	}

	@Override
	public void setContainerName(String value)
	{
		containerName = value;
	}

	@Override
	public IDbObjectReference getCopy()
	{
		return new DbObjectReference(
			name,
			containerName
		);
	}

	@Override
	public String toString()
	{
		// Container "public" and name "orders" print as public.orders, and a null container prints
		// as null.orders.
		return containerName + "." + name;
	}

}
