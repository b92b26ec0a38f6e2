/*
 * Data type whose allowed interval is one of the Interval constants, held inside an EnumWrapper.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

import java.util.Arrays;

public interface IIntervalDataType extends IPostgreDataType
{
    enum Interval
    {
        YEAR("YEAR"), MONTH("MONTH"), DAY("DAY"), HOUR("HOUR"), MINUTE("MINUTE"), SECOND("SECOND"),
        YEAR_TO_MONTH("YEAR TO MONTH"), DAY_TO_HOUR("DAY TO HOUR"), DAY_TO_MINUTE("DAY TO MINUTE"),
        DAY_TO_SECOND("DAY TO SECOND"), HOUR_TO_MINUTE("HOUR TO MINUTE"), HOUR_TO_SECOND("HOUR TO SECOND"),
        MINUTE_TO_SECOND("MINUTE TO SECOND");

        /**
         * Text form of the constant, with spaces where the constant name has underscores; for
         * example DAY_TO_SECOND is "DAY TO SECOND".
         */
        private final String dbName;

        Interval(String dbName)
        {
            this.dbName = dbName;
        }

        public static Interval getByDbName(String name)
        {
            // Matches dbName exactly and case-sensitively, so "day", an unknown name or null finds
            // nothing, and get() then throws NoSuchElementException.
            return Arrays.stream(values()).filter(interval -> interval.dbName.equals(name)).findFirst().get();
        }
    }

    EnumWrapper<Interval> getAllowedInterval();

    void setAllowedInterval(EnumWrapper<Interval> allowedInterval);

}
