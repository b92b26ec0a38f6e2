/*
 * Contract for looking up which change type a given difference type calls for.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ChangeType;

public interface IChangeTypeProvider {
    ChangeType getSyncType(DifferenceType differenceType);
}
