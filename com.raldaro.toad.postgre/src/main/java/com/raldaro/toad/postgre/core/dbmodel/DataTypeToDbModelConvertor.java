/*
 * Turns a tool data type into a PostgreSQL db model type, choosing by the type's extensions and
 * wrapping a base named type in decorators that carry length, precision or time zone settings.
 * convert checks user-defined SQL types first, then bit, boolean, date-time, interval or text, and
 * numeric types in that order, and returns at the first branch that matches.
 */
package com.raldaro.toad.postgre.core.dbmodel;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.ArbitraryPrecisionNumericDataTypeDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.CharacterDataTypeWithLengthDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeAllowingTimeZoneDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.DateTimeDataTypeWithPrecisionDecorator;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.model.type.extension.BitDataType;
import com.raldaro.toad.model.type.extension.BooleanDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.IntervalDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;

import java.util.Optional;

public class DataTypeToDbModelConvertor {

  private static final String WITH_TIME_ZONE = "WITH TIME ZONE";
  private static final String WITHOUT_TIME_ZONE = "WITHOUT TIME ZONE";
  private final DbDataType dataType;

  public DataTypeToDbModelConvertor(DbDataType dataType) {
    this.dataType = dataType;
  }

  public IPostgreDataType convert(Long length, Long precision) {
    // User-defined types use their SQL generating name pattern and ignore length and precision.
    if (dataType instanceof IUserSqlDataType) {
      return new PostgreDataType(dataType.getSqlGeneratingNamePattern());
    }

    IPostgreDataType model = new PostgreDataType(dataType.getName());
    if (dataType.containsExtension(BitDataType.class)) {
      if (dataType.containsExtension(SizedDataType.class)) {
        // A sized bit type gets a length decorator; a null length becomes 22.
        return new CharacterDataTypeWithLengthDecorator(model, Optional.ofNullable(length).orElseGet(() -> 22L));
      } else {
        return model;
      }
    }
    if (dataType.containsExtension(BooleanDataType.class)) {
      return model;
    }
    if (dataType.containsExtension(DateTimeDataType.class)) {
      // The suffix is matched upper-cased and cut from the name, so the base model holds only the
      // type word; for timestamp with time zone, indexOf returns 10 and the name becomes timestamp
      // followed by its trailing space.
      if (dataType.getName().toUpperCase().endsWith(WITH_TIME_ZONE)) {
        String name = dataType.getName().substring(0, dataType.getName().toUpperCase().indexOf(WITH_TIME_ZONE));
        model = new PostgreDataType(name);
      } else if (dataType.getName().toUpperCase().endsWith(WITHOUT_TIME_ZONE)) {
        String name = dataType.getName().substring(0, dataType.getName().toUpperCase().indexOf(WITHOUT_TIME_ZONE));
        model = new PostgreDataType(name);
      }

      // The precision decorator wraps the trimmed model before the time zone decorator, so the
      // time zone flag ends up outermost; a null length becomes 0.
      if (dataType.containsExtension(SizedDataType.class)) {
        model = new DateTimeDataTypeWithPrecisionDecorator(model, Optional.ofNullable(length).orElseGet(() -> 0L));
      }

      // Names with neither suffix get no time zone decorator at all.
      if (dataType.getName().toUpperCase().endsWith(WITH_TIME_ZONE)) {
        model = new DateTimeDataTypeAllowingTimeZoneDecorator(model, Boolean.TRUE);
      } else if (dataType.getName().toUpperCase().endsWith(WITHOUT_TIME_ZONE)) {
        model = new DateTimeDataTypeAllowingTimeZoneDecorator(model, Boolean.FALSE);
      }

      return model;
    }
    if (dataType.containsExtension(IntervalDataType.class) || dataType.containsExtension(TextDataType.class)) {
      if (dataType.containsExtension(SizedDataType.class)) {
        return new CharacterDataTypeWithLengthDecorator(model, Optional.ofNullable(length).orElseGet(() -> 22L));
      } else {
        return model;
      }
    }
    if (dataType.containsExtension(NumericDataType.class)) {
      // With both size and scale, the decorator gets precision and then length, the reverse of
      // convert's parameter order, and nulls are passed on unchanged; numeric types that are not
      // sized fall through to the plain model.
      if (dataType.containsExtension(SizedDataType.class) && dataType.containsExtension(ScaledDataType.class)) {
        return new ArbitraryPrecisionNumericDataTypeDecorator(model, precision, length);
      } else if (dataType.containsExtension(SizedDataType.class)) {
        return new CharacterDataTypeWithLengthDecorator(model, Optional.ofNullable(length).orElseGet(() -> 22L));
      }
    }

    return model;
  }
}
