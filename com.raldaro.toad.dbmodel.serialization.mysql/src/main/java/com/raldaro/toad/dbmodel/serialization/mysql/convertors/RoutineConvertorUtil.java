package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataTypeParam;
import com.raldaro.toad.dbmodel.serialization.dtos.RoutineParameter;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.util.EnumHelper;

import java.util.List;

/**
 * These are shared helpers that move a routine parameter's charset and collation between the
 * parameter extension and DTO datatype params.
 */
public class RoutineConvertorUtil {
	/**
	 * getParam matches these names case-insensitively, so "CHARSET" in a DTO is also found.
	 */
	private static final String CHARSET = "charset";
	private static final String COLLATION = "collation";
	
	/**
	 * Converts parameter charset extension into datatype text
	 * and returns next available position for dataTypeParams
	 * @param routineParameter routine parameter
	 * @param sb datatype text builder
	 * @param dataTypeParams dataType Params collection
	 * @param startIndex index of first available position for dataTypeParams
	 * @return next available index
	 */
	public static int convertCharset(IMySqlRoutineParameter routineParameter, StringBuilder sb, List<DataTypeParam> dataTypeParams, int startIndex){
		int index = startIndex;
		IMySqlRoutineParameterCharacterSetAndCollationExtension paramCharacterSetAndCollation = 
				(IMySqlRoutineParameterCharacterSetAndCollationExtension) routineParameter.getExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);			

		// Without the extension, nothing is added and startIndex is returned unchanged, so the
		// text stays as the bare type name.
		if(paramCharacterSetAndCollation != null){
			DataTypeParam charset = new DataTypeParam();
			charset.setDynamicProperties(paramCharacterSetAndCollation.getCharsetDynamicProperties());
			charset.setName(CHARSET);
			charset.setPosition(index);
			charset.setValue(paramCharacterSetAndCollation.getCharacterSet());
			dataTypeParams.add(charset);
			// The placeholder uses the current index, and the increment afterwards makes the
			// returned value one past it.
			sb.append(new StringBuilder(" CHARACTER SET ${").append(index++).append("}").toString());
		}
		
		return index;
	}

	/**
	 * Convert parameter collation extension into datatype text
	 * and returns next available position for dataTypeParams
	 * @param routineParameter routine parameter
	 * @param sb datatype text builder
	 * @param dataTypeParams dataType Params collection
	 * @param startIndex index of first available position for dataTypeParams
	 * @return next available index
	 */
	public static int convertCollation(IMySqlRoutineParameter routineParameter, StringBuilder sb, List<DataTypeParam> dataTypeParams, int startIndex){
		int index = startIndex;
		IMySqlRoutineParameterCharacterSetAndCollationExtension paramCharacterSetAndCollation = 
				(IMySqlRoutineParameterCharacterSetAndCollationExtension) routineParameter.getExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);			

		if(paramCharacterSetAndCollation != null){
			DataTypeParam coll = new DataTypeParam();
			coll.setDynamicProperties(paramCharacterSetAndCollation.getCollationDynamicProperties());
			coll.setName(COLLATION);
			coll.setPosition(index);
			coll.setValue(paramCharacterSetAndCollation.getCollation());
			dataTypeParams.add(coll);
			sb.append(new StringBuilder(" COLLATE ${").append(index++).append("}").toString());
		}
		
		return index;
	}
	
	public static MySqlRoutineParameter createRoutineParameter(RoutineParameter parameter) throws ConversionException {
	  if (parameter.getDataType() == null) {
	    throw new ConversionException("Routine parameter dataType is not defined");
	  }
	  
	  // The parameter mode string must map to a ParameterModeEnum constant; the conversion is
	  // handed off to EnumHelper.
	  IMySqlRoutineParameter.ParameterMode mode = new IMySqlRoutineParameter.ParameterMode(EnumHelper.stringToEnum(parameter.getParamMode(),IMySqlRoutineParameter.ParameterMode.ParameterModeEnum.class));
	  
	  return createRoutineParameter(parameter.getParamName(),parameter.getDataType().getName(),parameter.getPosition(),mode,parameter.getDataType());
	}
  
	/**
	 * Creates a routine parameter, add the parameter's extensions if they
	 * are referenced in the `dataType` parameter
	 * 
	 * @param name the name of the parameter
	 * @param datatypeName the datatype
	 * @param position the position of the parameter
	 * @param mode the parameter mode
	 * @param dataType the datatype to include
	 * @return the created parameter
	 */
	public static MySqlRoutineParameter createRoutineParameter(String name, String datatypeName, long position, IMySqlRoutineParameter.ParameterMode mode, DataType dataType) {
	    DataTypeParam charSet = getParam(CHARSET,dataType.getParams());
	    DataTypeParam collation = getParam(COLLATION,dataType.getParams());
	    
	    MySqlRoutineParameter param = new MySqlRoutineParameter(name, datatypeName, position, mode);
	    
	    // The extension holds both values, so it is only created when the charset and the
	    // collation are both present. A lone charset or a lone collation is dropped.
	    if(charSet != null && collation != null){
	    	IMySqlRoutineParameterCharacterSetAndCollationExtension characterSetExtension = new MySqlRoutineParameterCharacterSetAndCollationExtension(charSet.getValue(), collation.getValue());
	    	// The charset's and the collation's dynamic properties are both restored here.
	    	characterSetExtension.setCharsetDynamicProperties(charSet.getDynamicProperties());
	    	characterSetExtension.setCollationDynamicProperties(collation.getDynamicProperties());
	    	param.addExtension((IMySqlRoutineParameterExtension) characterSetExtension);
	    }
	    
	    return param;
	}
	
	 private static DataTypeParam getParam(String paramName, DataTypeParam[] params){
		 	if(params == null){
		 		return null;
		 	}
		     for(DataTypeParam param : params){
		         // The first matching entry wins if a name appears more than once.
		         if(param.getName().equalsIgnoreCase(paramName)){
		             return param;
		         }
		     }
		     return null;
		 } 

}
