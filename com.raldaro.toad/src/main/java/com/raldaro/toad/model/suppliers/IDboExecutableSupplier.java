/*
 * Functional interface yielding an optional IDboExecutable; an empty Optional means none is
 * available.
 */
package com.raldaro.toad.model.suppliers;

import com.raldaro.toad.model.run.IDboExecutable;

import java.util.Optional;

@FunctionalInterface
public interface IDboExecutableSupplier
{
	public Optional<IDboExecutable> getDboExecutable();
}
