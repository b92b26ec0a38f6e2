/*
 * Read-only view of a MySQL trigger definition: its definer, firing event and timing, the table
 * and schema it watches, and an order number, plus extensions looked up by class.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

import com.raldaro.toad.dbmodel.mysql.api.mysql.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;

public interface IMySqlTrigger extends IProceduralSqlObject
{
    IDefinerClause getDefiner ();

    TriggerEvent getTriggerEvent ();

    TriggerTime getTriggerTime ();

    String getEventObjectTable ();

    String getEventObjectSchema ();

    int getOrder ();

    void addTriggerExtension (ITriggerExtension extension);

    /**
     * Removal and lookup name an extension by its class rather than by an instance.
     */
    void removeTriggerExtension (Class<? extends ITriggerExtension> extensionName);

    ITriggerExtension getTriggerExtension (Class<? extends ITriggerExtension> extensionName);
}
