/*
 * Singleton variant of Time whose private constructor adds a ScaledDataType extension, created
 * with 0, after the Time setup has run.
 */
package com.raldaro.toad.mysql.core.type.v56;

import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.mysql.core.type.Time;

public class TimeFS extends Time {

    private static TimeFS instance = new TimeFS();

    public static TimeFS getInstance() {
        return instance;
    }

    private TimeFS() {
        super();
        addExtension(new ScaledDataType(0L));
    }
}
