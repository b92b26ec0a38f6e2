/*
 * Turns a type name plus precision, scale, length and interval metadata into a PostgreDataType
 * wrapped in decorators. A trailing "with time zone" or "without time zone" is cut off the name
 * first and recorded as a time zone decorator. Each further decorator wraps the previous result in
 * a fixed order: numeric, character length, datetime precision, interval.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.ArbitraryPrecisionNumericDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.CharacterDataTypeWithLengthDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeAllowingTimeZoneDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeWithPrecisionDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.IntervalDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;

public class Postgre94DataTypeParser {

  /**
   * dataType and characterMaximumLength must be non-null, since methods are called on both
   * directly. Example: "timestamp with time zone" with datetimePrecision 3 gives base "timestamp",
   * then a time zone decorator (true), then a precision decorator (3).
   */
  public static IPostgreDataType parseDataType(String dataType, String baseDataTypeType, Long numericPrecision, Long numericScale, Long characterMaximumLength, Long datetimePrecision, String intervalType) {
    String name = "";
    Boolean decorateTimeZone = null;
    if (dataType.toLowerCase().endsWith("with time zone")) {
      name = dataType.substring(0, dataType.toLowerCase().indexOf("with time zone"));
      decorateTimeZone = new Boolean(true);
    } else if (dataType.toLowerCase().endsWith("without time zone")) {
      name = dataType.substring(0, dataType.toLowerCase().indexOf("without time zone"));
      decorateTimeZone = new Boolean(false);
    } else {
      name = dataType;
    }

    IPostgreDataType base = new PostgreDataType(name.trim());
    if (decorateTimeZone != null) {
      base = new DateTimeDataTypeAllowingTimeZoneDecorator(base, decorateTimeZone);
    }
    // Compared against the untrimmed name, which still equals "numeric" or "numeric[]" when no
    // time zone suffix was removed.
    if ("numeric".equals(name) || "numeric[]".equals(name)) {
      base = new ArbitraryPrecisionNumericDataTypeDecorator(base, numericScale, numericPrecision);
    }
    // check "DOMAIN" type because decorator doesn't suit for it;
    // due to this could be side effects in the future
    if (!characterMaximumLength.equals(new Long(0)) && !"DOMAIN".equals(baseDataTypeType)) {
      base = new CharacterDataTypeWithLengthDecorator(base, characterMaximumLength);
    }
    // null or zero indicates that precision is special
    if ((datetimePrecision != null && !datetimePrecision.equals(0L)) && !"DOMAIN".equals(baseDataTypeType)) {
      base = new DateTimeDataTypeWithPrecisionDecorator(base, datetimePrecision);
    }
    // Only a non-null intervalType adds the interval decorator. Its text is resolved through
    // getByDbName.
    if ((intervalType != null) && (!"DOMAIN".equals(name))) {
      base = new IntervalDataTypeDecorator(base, new EnumWrapper<IIntervalDataType.Interval>(IIntervalDataType.Interval.getByDbName(intervalType)));
    }
    return base;
  }

}
