/*
 * Serializable add-on for a sequence model that must supply its own copy.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.sequence;

import java.io.Serializable;

public interface ISequenceExtension extends Serializable {

	ISequenceExtension getCopy();
}
