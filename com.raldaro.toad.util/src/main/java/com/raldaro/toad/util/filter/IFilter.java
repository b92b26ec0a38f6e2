/*
 * A test that tells whether one object passes a filter.
 */
package com.raldaro.toad.util.filter;

@FunctionalInterface
public interface IFilter<T> {

	boolean matches(T object);
}
