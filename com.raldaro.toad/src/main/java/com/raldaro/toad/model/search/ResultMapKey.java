/*
 * Value key for search results made of a name, a position and an identifier object; equals and
 * hashCode use all three, so it can index a hash map. A null name or identifier is replaced by an
 * empty string, so neither method meets null.
 */
package com.raldaro.toad.model.search;

import com.raldaro.toad.model.Category;

public class ResultMapKey
{
	private final String name;
	private final int position;
	private final Object identifier;

	public ResultMapKey(String name, int position, Object identifier)
	{
		this.name = name != null ? name : "";
		this.position = position;
		this.identifier = identifier != null ? identifier : "";
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof ResultMapKey)
		{
			ResultMapKey key = (ResultMapKey) obj;
			if (name.equals(key.getName()) && identifier.equals(key.getIdentifier()) && position == key.getPosition())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return false;
	}

	public Object getIdentifier()
	{
		return identifier;
	}

	public String getIdentifierString()
	{
		// Only Category and Class identifiers have a readable form; any other identifier yields
		// UNIDENTIFIED.
		if (identifier instanceof Category)
		{
			return ((Category) identifier).name();
		}
		else if (identifier instanceof Class)
		{
			return ((Class) identifier).getName();
		}

		return "UNIDENTIFIED";
	}

	public String getName()
	{
		return name;
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public int hashCode()
	{
		return (name.hashCode() + position + identifier.hashCode());
	}

	@Override
	public String toString()
	{
		// E.g. name Tables, position 2 and Class identifier a.B give Tables2_a.B.
		return getName() + getPosition() + "_" + getIdentifierString();
	}
}
