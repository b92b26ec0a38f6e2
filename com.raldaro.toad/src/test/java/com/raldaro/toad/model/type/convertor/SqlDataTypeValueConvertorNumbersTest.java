/*
 * Checks that five numeric convertors (decimal, double, float, int, bigint) give empty editable
 * text for an UnknownValue instead of formatting it as a number. They share one ConvertorHelper
 * built on a preferences proxy that returns null for every call, and use default
 * ConversionProperties, so only each convertor's handling of the placeholder is exercised.
 */
package com.raldaro.toad.model.type.convertor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.util.UnknownValue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class SqlDataTypeValueConvertorNumbersTest {

  private static final ConvertorHelper HELPER = new ConvertorHelper((IEdgePreferences) Proxy.newProxyInstance(
      IEdgePreferences.class.getClassLoader(), new Class<?>[] { IEdgePreferences.class }, (p, m, a) -> null));

  /** A number cell holding the unknown-value placeholder is edited from empty text, as the base convertor does. */
  @Test
  void unknownValueGivesEmptyEditableText() {
    ConversionProperties properties = new ConversionProperties();
    for (DbDataTypeValueConvertor convertor : new DbDataTypeValueConvertor[] { new SqlDataTypeValueConvertorBigDecimal("decimal", HELPER),
        new SqlDataTypeValueConvertorDouble("double", HELPER), new SqlDataTypeValueConvertorFloat("float", HELPER),
        new SqlDataTypeValueConvertorInteger("int", HELPER), new SqlDataTypeValueConvertorLong("bigint", HELPER) }) {
      // The simple class name is the failure message, so the first convertor that fails stops the
      // loop and is named in the report.
      assertEquals("", convertor.getEditableText(new UnknownValue("x"), properties), convertor.getClass().getSimpleName());
    }
  }
}
