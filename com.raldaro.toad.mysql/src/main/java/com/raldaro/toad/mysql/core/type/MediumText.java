/*
 * Defines MEDIUMTEXT as a Text variant with aliases LONG and LONG VARCHAR and without the sized
 * extension, exposed as a singleton.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediumText extends Text {
	
	/**
	 * Must stay above instance so the constructor sees it initialized.
	 */
	private static final List<String> ALIASES = Stream.
			of("LONG", "LONG VARCHAR").
			collect(Collectors.toList());
	
	private static final MediumText instance = new MediumText("MEDIUMTEXT");
	
	public MediumText(String name) {
		super(name);
		addExtension(new AliasedDataType(ALIASES));
		removeExtension(SizedDataType.class);
	}
	
	public static MediumText getInstance() {
		return instance;
	}
	
}
