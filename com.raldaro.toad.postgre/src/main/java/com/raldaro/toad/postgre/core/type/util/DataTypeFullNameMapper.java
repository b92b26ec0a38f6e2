/*
 * Turns a data type into the name written in scripts: PgUserSqlDataType names are passed through
 * the text helper and prefixed with the helper-formatted parent name, while every other type gives
 * its plain name.
 */
package com.raldaro.toad.postgre.core.type.util;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.PgUserSqlDataType;

import java.util.function.Function;

public class DataTypeFullNameMapper implements Function<DbDataType, String>{

   private final ITextHelper textHelper;

   public DataTypeFullNameMapper(ITextHelper textHelper) {
      this.textHelper = textHelper;
   }

   @Override
   public String apply(DbDataType dataType){

      if(dataType instanceof PgUserSqlDataType){
         return getUserSqlDataType((PgUserSqlDataType)dataType);
      }
      // A null dataType fails the instanceof test and then throws NullPointerException here.
      return dataType.getName();
   }

   private String getUserSqlDataType(PgUserSqlDataType dataType){
      String dataTypeName = dataType.getName();
      String dataTypeNameScript;
      // The array suffix is kept out of makeScriptName. Example: name "point3[]" with parent "geo"
      // gives makeScriptName("geo") + "." + makeScriptName("point3") + "[]".
      if(dataTypeName.endsWith("[]")){
         String dataTypeNamePart = dataTypeName.substring(0, dataTypeName.length() - 2);
         dataTypeNameScript = textHelper.makeScriptName(dataTypeNamePart) + "[]";
      }else{
         dataTypeNameScript = textHelper.makeScriptName(dataTypeName);
      }

      return textHelper.makeScriptName(dataType.getParentName())+ "." + dataTypeNameScript  ;
   }
}
