package com.raldaro.toad.postgre.core.type.convertor.array;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.postgre.core.type.convertor.PgSqlDataTypeValueConvertor;

/**
 * Simple PG SQL data type value convertor. Writes SQL strings of a form "NULL",
 * i.e. in case in a data of of a text type we have "NULL" specifcally
 * we must not surround it by single quotes to avoid conflation with real datum NULL.
 *
 */
public class PgSqlDataTypeValueConvertorArray extends PgSqlDataTypeValueConvertor {

   /**
    * Compared case-sensitively, so "null" or "Null" is still quoted as text.
    */
   protected static final String NULL_ARRAY_VALUE = "NULL";

   @Override
   public String convertValueToScript(Object value, ConversionProperties properties) {
      // A null value yields null instead of a script literal.
      if(value == null){
         return null;
      }
      String valueString = value.toString();
      // The properties must hold an ITextHelper under TEXT_HELPER, or the cast or the call fails
      // for any non-NULL value.
      return NULL_ARRAY_VALUE.equals(valueString)
            ? valueString
                  : ((ITextHelper) properties.getProperty(ConversionProperty.TEXT_HELPER)).makeQuotedLiteral(value.toString());
   }
}
