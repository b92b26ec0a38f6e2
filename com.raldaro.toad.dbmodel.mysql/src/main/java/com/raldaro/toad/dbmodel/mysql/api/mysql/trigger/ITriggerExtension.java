/*
 * Serializable add-on attached to a trigger, which must be able to supply a copy of itself.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.trigger;

import java.io.Serializable;

public interface ITriggerExtension extends Serializable
{
    ITriggerExtension getCopy ();
}
