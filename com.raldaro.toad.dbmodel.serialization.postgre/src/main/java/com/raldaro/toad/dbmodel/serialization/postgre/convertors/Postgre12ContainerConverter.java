/*
 * Reuses the Postgre11 container conversion and supports checks against Postgre12Platform, so only
 * that platform's major version matches.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;

public class Postgre12ContainerConverter extends Postgre11ContainerConverter
{
    @Override
    protected Platform getPlatform()
    {
        return Postgre12Platform.getInstance();
    }
}
