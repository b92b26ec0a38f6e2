/*
 * Identifies an owning object by its name and type, plus its parent's name and type.
 */
package com.raldaro.toad.model;

public interface IOwner
{

	/**
	 * Null object with empty names, UNDEFINED types, and hasType false for every type; use it
	 * instead of null.
	 */
	public static IOwner NULL_OWNER = new IOwner()
	{

		@Override
		public String getName()
		{
			return "";
		}

		@Override
		public String getParentName()
		{
			return "";
		}

		@Override
		public ModelType getType()
		{
			return ModelType.UNDEFINED;
		}

		@Override
		public ModelType getParentType()
		{
			return ModelType.UNDEFINED;
		}

		@Override
		public boolean hasType(ModelType type)
		{
			return false;
		}

	};

	String getName();

	String getParentName();

	ModelType getType();

	ModelType getParentType();

	boolean hasType(ModelType type);
	
}
