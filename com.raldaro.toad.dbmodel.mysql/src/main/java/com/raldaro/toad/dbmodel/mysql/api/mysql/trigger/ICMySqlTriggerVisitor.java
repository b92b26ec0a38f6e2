/*
 * Callback interface that receives one MySQL trigger model object per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

public interface ICMySqlTriggerVisitor
{
    void visit (IMySqlTrigger trigger);
}
