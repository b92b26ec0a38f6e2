package com.raldaro.toad.model.type.convertor;

/**
 * This interface contains corresponding conversion properties for import data
 */
public interface IImportConversionProperty
{
    /**
     * Symbols and masks used to read imported text into typed values.
     */
    public String getDigitGroupingSymbol();
    
    public String getDecimalSymbol();
    
    public String getTimeMask();
    
    public String getDateMask();
}
