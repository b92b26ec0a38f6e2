/*
 * Checked exception for conversion failures, thrown for example when a CSV row has more values
 * than the table definition has columns.
 */
package com.raldaro.toad.ui.converter;

public class ConverterException extends Exception {
    
    private static final long serialVersionUID = -244423486711214052L;

    public ConverterException() {
        super();
    }

    public ConverterException(String errorMessage) {
        super(errorMessage);
    }

    public ConverterException(Throwable throwable) {
        super(throwable);
    }
}
