/*
 * Gives a Supplier of export data providers a type of its own.
 */
package com.raldaro.toad.ui.export;

import java.util.function.Supplier;

public interface IExportDataProviderSupplier extends Supplier<IExportDataProvider> {
}
