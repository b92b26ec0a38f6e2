package com.raldaro.toad.dbmodel.postgre.api.postgre.trigger;

import java.io.Serializable;

/**
 * Must be Serializable and must copy itself so that copying a trigger can carry its extensions
 * along.
 */
public interface ITriggerExtension extends Serializable {

	ITriggerExtension getCopy();
}
