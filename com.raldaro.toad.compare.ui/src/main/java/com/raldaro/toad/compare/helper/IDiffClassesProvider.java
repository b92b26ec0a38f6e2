package com.raldaro.toad.compare.helper;

import java.util.List;

/**
 * Interface for getting the list of object classes
 *
 */
public interface IDiffClassesProvider {
    /**
     * Returns the object classes that take part in the diff.
     */
    List<Class<?>> getDiffClasses();
}
