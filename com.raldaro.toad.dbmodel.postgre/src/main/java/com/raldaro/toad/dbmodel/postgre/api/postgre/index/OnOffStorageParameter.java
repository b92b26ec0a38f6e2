/*
 * Wraps a two-way ON or OFF index storage setting, which IPostgreIndexStorageParameters uses for
 * the GIN-only fastupdate parameter.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class OnOffStorageParameter
extends EnumWrapper<OnOffStorageParameter.OnOffStorageParameterEnum> {
	private static final long serialVersionUID = -5013168247415785129L;

	public enum OnOffStorageParameterEnum {
		ON,
		OFF
	}

	public OnOffStorageParameter(OnOffStorageParameterEnum oospe) {
		super(oospe);
	}
}
