/*
 * Base implementation of IModelClassProvider with defaults that a platform provider can override.
 * Every category class getter except getTriggerObjectClasses returns the shared empty array,
 * getClasses returns zero-length list arrays, and generic and platform classes map to themselves.
 * Helpers build class lists that begin with getContainerClass(), getModelType reverses
 * getClass(ModelType) by scanning ModelType values, and trigger object classes reuse
 * getQueryableClasses.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public abstract class ModelClassProvider implements IModelClassProvider {

	/**
	 * One zero-length array has no elements to change, so a single instance serves every empty
	 * getter.
	 */
	protected static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];
	
	/**
	 * Wraps a single list in a one-element array; for a Table class the result is [[container,
	 * Table]].
	 */
	protected List<Class<? extends IDbo>>[] getArray(final Class<? extends IDbo> clazz) {
		List<Class<? extends IDbo>> classes = getListWithContainer();
		classes.add(clazz);
		// Java cannot create a generic array, so a raw List array is built and returned unchecked.
		return new List[] { classes };
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Class<? extends IDbo>>[] getClasses(final Category category) {
		return new List[0];
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Class<? extends IDbo>>[] getClasses(final IModelType type) {
		return new List[0];
	}
	
	@SuppressWarnings("unchecked")
	protected List<Class<? extends IDbo>> getList(final Class<? extends IDbo> ... clazzs) {
		List<Class<? extends IDbo>> classes = getListWithContainer();
		Arrays.asList(clazzs)
			.stream()
			.forEach(classes::add);
		return classes;
	}
	
	/**
	 * A fresh mutable list per call, so callers can append without affecting one another.
	 */
	protected List<Class<? extends IDbo>> getListWithContainer() {
		List<Class<? extends IDbo>> classes = new ArrayList<>();
		classes.add(getContainerClass());
		return classes;
	}
	
	@Override
	public boolean isOwnerable(final Class<? extends IDbo> clazz) {
		// A null class is treated as not ownerable instead of failing.
		if (clazz == null) {
            return false;
        }
        // True for IOwnerable itself and for every class implementing it.
        return IOwnerable.class.isAssignableFrom(clazz);
	}

	@Override
	public Class<?>[] getSynonymClasses() {
		return EMPTY_CLASSES;
	}

	@Override
	public Class<?>[] getPackageClasses() {
		return EMPTY_CLASSES;
	}

	@Override
	public Class<?>[] getMethodClasses() {
		return EMPTY_CLASSES;
	}

	@Override
	public Class<?>[] getTypeClasses() {
		return EMPTY_CLASSES;
	}

	@Override
	public Class<?>[] getProcedureClasses() {
		return EMPTY_CLASSES;
	}

	@Override
	public Class<? extends IDbo> getGenericClass(final Class<? extends IDbo> platformClass) {
		// Identity mapping: by default generic and platform classes are the same.
		return platformClass;
	}

	@Override
	public Class<? extends IDbo> getPlatformClass(Class<? extends IDbo> genericClass) {
		return genericClass;
	}

	@Override
	public Class<?>[] getTriggerObjectClasses() {
		// Objects that can carry triggers are taken to be exactly the queryable classes.
		return getQueryableClasses();
	}

    @Override
    public Class<?>[] getEventClasses() {
		return EMPTY_CLASSES;
	}
	
    @Override
    public Class<?>[] getUserClasses() {
		return EMPTY_CLASSES;
	}

    @Override
    public Class<?>[] getIndexClasses() {
		return EMPTY_CLASSES;
	}

	@Override
	public ModelType getModelType(final Class<?> clazz) {
		// Checked before the scan so IDbo maps to UNDEFINED even if some ModelType's class were
		// IDbo.
		if (clazz == IDbo.class) {
			return ModelType.UNDEFINED;
		}
		// Scans in declaration order with identity comparison; a subclass of a mapped class does
		// not match, and no match gives UNDEFINED.
		for (ModelType mt: ModelType.values()) {
			if (getClass(mt) == clazz) {
				return mt;
			}
		}
		return ModelType.UNDEFINED;
	}

	@Override
	public ModelType[] getModelTypes(final Class<?>[] clazzes) {
		// Null or empty input yields the one-element array {UNDEFINED}, never an empty array;
		// otherwise each class maps in order, unknown ones to UNDEFINED.
		if (clazzes == null || clazzes.length == 0) {
			return new ModelType[]{ModelType.UNDEFINED};
		}
		return CollectionUtil.collectionToArray(
				Arrays.stream(clazzes)
					.map(this::getModelType)
					.collect(Collectors.toList()),
				ModelType.class);
	}
	
	@Override
	public <T extends IDbo> ModelType[] getModelTypes(final Collection<Class<T>> clazzes) {
		// Same rule as the array overload: null or empty gives {UNDEFINED}.
		if (clazzes == null || clazzes.isEmpty()) {
			return new ModelType[]{ModelType.UNDEFINED};
		}
		return CollectionUtil.collectionToArray(
				clazzes
					.stream()
					.map(this::getModelType)
					.collect(Collectors.toList()),
				ModelType.class);
	}
	
	
	@Override
	public Class<?>[] getDomainClasses() {
		return EMPTY_CLASSES;
	}
	
	@Override
	public Class<?>[] getCollationsClasses() {
		return EMPTY_CLASSES;
	}
	
	@Override
	public Class<?>[] getAggregateClasses() {
		return EMPTY_CLASSES;
	}
}
