/*
 * Declares a builder for a trigger that also takes a trigger table name as a String, besides the
 * owner container from the factory call.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;

public interface IPostgreTriggerBuilder extends IObjectBuilder {
   IPostgreTrigger build();

   IPostgreTriggerBuilder setTriggerTableName(String triggerTableName);
}
