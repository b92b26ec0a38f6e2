/*
 * Output kinds for a conversion: insert statements, merge statements or CSV.
 */
package com.raldaro.toad.ui.converter;

public enum ConversionTargetType {
    TO_INSERT,
    TO_MERGE,
    TO_CSV;
}
