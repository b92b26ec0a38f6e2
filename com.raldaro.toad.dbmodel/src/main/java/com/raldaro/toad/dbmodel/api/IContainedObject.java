package com.raldaro.toad.dbmodel.api;

/**
 * Represents model clause which is children in the metamodel tree hierarchy and has container object as a parent.
 */
public interface IContainedObject extends IObject {

	/**
	 * Gets container object of this object
	 */
	public IContainer getContainer();

	/**
	 * Sets container object of this object
	 */
	public void setContainer(IContainer container);

    /**
     * Sets object name
     */
	public void setName(String name);

    /**
     * Returns a copy of this object; not supported unless overridden.
     */
	default public IContainedObject getCopy() {
		// Callers must expect this exception unless the implementing class overrides the copy.
		throw new UnsupportedOperationException("Not implemented yet!");
	}

}
