/*
 * Singleton factory that builds a ToadextCSVWriter, passing separator, quoting, escaping, line
 * end, number quoting and null text straight through.
 */
package com.raldaro.toad.ui.converter;

import java.io.Writer;

public class CSVWriterFactory implements ICSVWriterFactory {

    /**
     * The private constructor leaves getInstance as the only way to reach the factory.
     */
    private CSVWriterFactory() {}

    private final static ICSVWriterFactory INSTANCE = new CSVWriterFactory();

    public final static ICSVWriterFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ICSVWriter createWriter(Writer writer, char separator, char quotechar, char escapechar, String lineEnd, boolean numberInQuot, String nullValue) {
        return new ToadextCSVWriter(writer, separator, quotechar, escapechar, lineEnd, numberInQuot, nullValue);
    }

}
