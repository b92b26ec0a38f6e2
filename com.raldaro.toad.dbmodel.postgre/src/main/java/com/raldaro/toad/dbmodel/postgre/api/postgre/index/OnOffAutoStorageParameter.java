/*
 * Wraps the AUTO, ON and OFF values of a three-way index storage setting, which
 * IPostgreIndexStorageParameters uses for the GiST-only buffering parameter.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class OnOffAutoStorageParameter
extends EnumWrapper<OnOffAutoStorageParameter.OnOffAutoStorageParameterEnum> {
	private static final long serialVersionUID = -1135427664995010320L;

	public enum OnOffAutoStorageParameterEnum {
		AUTO,
		ON,
		OFF
	}

	public OnOffAutoStorageParameter(OnOffAutoStorageParameterEnum ooaspe) {
		super(ooaspe);
	}
}
