/*
 * Conversion source that reads an SQL file as a series of chunks.
 */
package com.raldaro.toad.ui.converter;

import java.io.IOException;

public interface IConverterSqlFileDataProvider extends IConverterDataProvider {

    String getNextChunk() throws IOException;

}
