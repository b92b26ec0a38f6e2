package com.raldaro.toad.postgre.core.type.convertor.array;

import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

/**
 * Simple PG SQL data type value convertor. Escaping SQL strings of a form '...' ,
 * i.e. in case in a data of of a text type we have intrinsic single quotes
 * we must write at least two single quotes instead of one to make escabing.
 *
 */
public class EscapingSingleQuotesPgSqlDataTypeValueConvertorArray extends PgSqlDataTypeValueConvertorArray {

   /**
    * Unlike the parent, no text helper is read from the properties; quoting is done here by
    * doubling single quotes.
    */
   @Override
   public String convertValueToScript(Object value, ConversionProperties properties) {
      if (value == null) {
         return null;
      }
      String valueString = value.toString();
      // The bare word NULL stays unquoted so it is written as an SQL null element, not as the text
      // 'NULL'.
      return NULL_ARRAY_VALUE.equals(valueString)
            ? valueString
                  : format(value.toString());
   }

   /**
    * formats this data type value for using in SQL scripts, for example,
    * if the data type is a string that needs single quotes
    * then surround this data by single quotes
    * @param value
    * @return
    */
   private String format(String value) {
      // Example: O'Brien becomes 'O''Brien'.
      return String.format("'%s'", escapeSingleQutoesIfNecessary(value));
   }

   /**
    * For cases where a string datum intrinsically contains single quotes
    * it has to escaped for a SQL database. For this purpose we make the data
    * duplicate single quotes, if they test positive the "contains(''')" condition
    * @returns a escaped string according to PostgreSQL rules
    */
   private String escapeSingleQutoesIfNecessary(String str) {
      // Each single quote is doubled; a string without quotes is returned unchanged.
      return str.contains("'") ? str.replace("'", "''") : str;
   }
}
