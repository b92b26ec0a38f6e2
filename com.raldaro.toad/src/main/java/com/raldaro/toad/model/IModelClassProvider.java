package com.raldaro.toad.model;

import java.util.Collection;
import java.util.List;

/*******************************************************************************
 * The IModelClassProvider interface describes how a generic model class can be
 * replaced by a specific model class provided by a database vendor. This
 * mechanism enables that a generic methods like Package and Table can be called.
 *
 *
 *******************************************************************************/
public interface IModelClassProvider
{
	/**
	 * Vendor class used for a model type.
	 */
	public Class<? extends IDbo> getClass(IModelType type);

	/**
	 * An array of lists, one list per group, for the category.
	 */
	public List<Class<? extends IDbo>>[] getClasses(Category category);

	/**
	 * Same array of lists, for a single model type.
	 */
	public List<Class<? extends IDbo>>[] getClasses(IModelType type);

	/**
	 * Method has to return the specific vendor class of the container.
	 * @return the container class
	 */
	public Class<? extends IDboContainer> getContainerClass();

	/**
	 * True when instances of the class have an owner.
	 */
	public boolean isOwnerable(Class<? extends IDbo> clazz);

	/**
	 * Should return all IDboContainer classes e.g. Database, SQL Server, DB2, ...
	 *
	 * @return array of IDboContainer.class
	 */
	public Class<?>[] getContainerClasses();

	/**
	 * Should return all Function classes
	 */
	public Class<?>[] getFunctionClasses();

	/**
	 * Should return {@link IDbo} objects which are ISqlQueryable and can
	 * potentially have columns and ISqlColumn children.
	 */
	public Class<IDbo>[] getQueryableClasses();

	/**
	 * Should return the constraint class
	 * @return
	 */
	public Class<? extends IDbo> getConstraintClass();

	/**
	 * Should return all Synonym classes
	 * @return Synonyms
	 */
	public Class<?>[] getSynonymClasses();

	/**
	 * Should return all DbPackage classes.
	 * @return DbPackages
	 */
	public Class<?>[] getPackageClasses();

	/**
	 * Should return all Method classes.
	 * @return Methods
	 */
	public Class<?>[] getMethodClasses();

	/**
	 * Should return all DbType.
	 * @return an array of found DbType classes.
	 */
	public Class<?>[] getTypeClasses();

	/**
	 * Should return all Procedure classes.
	 * @return an array of found Procedure classes.
	 */
	public Class<?>[] getProcedureClasses();

	/**
	 * Maps a vendor class back to its generic class.
	 */
	public Class<? extends IDbo> getGenericClass(Class<? extends IDbo> clazz);

	/**
	 * Maps a generic class to the vendor class for this platform.
	 */
	public Class<? extends IDbo> getPlatformClass(Class<? extends IDbo> clazz);

	/**
	 * Should return all Trigger classes :-)
	 * @return Triggers
	 */
	public Class<?>[] getTriggerObjectClasses();

	/**
	 * Should return all Event classes :-)
	 * @return Events
	 */
	public Class<?>[] getEventClasses();

	/**
	 * Should return all User classes :-)
	 * @return Users
	 */
	public Class<?>[] getUserClasses();

	/**
	 * Should return all Index classes :-)
	 * @return Indexes
	 */
	public Class<?>[] getIndexClasses();

	/**
	 * Gets the ModelType of a class contained in this class provider.
	 *
	 * @param clazz of specific {@link IDbo}
	 * @return the underlying ModelType of <code>clazz</code>
	 */
	public ModelType getModelType(Class<?> clazz);

	/**
	 * Returns model types for the classes in the array.
	 */
	public ModelType[] getModelTypes(Class<?>[] clazz);

	/**
	 * Collection form of the array version.
	 */
	public <T extends IDbo> ModelType[] getModelTypes(Collection<Class<T>> clazz);

	/**
	 * Should return all Domain classes :-)
	 * @return an array of found Domain classes.
	 */
	public Class<?>[] getDomainClasses();

	/**
	 * Should return all Collation classes.
	 * @return an array of found Collation classes in this database vendor.
	 */
	public Class<?>[] getCollationsClasses();

	/**
	 * Should return the aggregate classes
	 */
	public Class<?>[] getAggregateClasses();

	/**
	 * Return the database classes
	 */
	public Class<?>[] getDatabaseClasses();
}
