/*
 * Source of data for a conversion that can preview its input and is closeable.
 */
package com.raldaro.toad.ui.converter;

import java.io.Closeable;

public interface IConverterDataProvider extends Closeable {

    String getSourcePreview() throws Exception;

}
