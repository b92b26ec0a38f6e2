/*
 * Wraps a choice among MERGE, TEMPTABLE and UNDEFINED in an EnumWrapper, passing the chosen
 * constant straight to the superclass constructor.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class Algorithm extends EnumWrapper<Algorithm.AlgorithmEnum> {
    private static final long serialVersionUID = 8123204870648635429L;

    public static enum AlgorithmEnum {
        MERGE,
        TEMPTABLE,
        UNDEFINED
    }

    public Algorithm(final AlgorithmEnum algorithm) {
        super(algorithm);
    }

}
