/*
 * Text parser for JSON: it binds a source text provider to the JSON language, always asks for a
 * full parse, and reports a fixed UI label.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.parser.TextParser;

public class JsonTextParser extends TextParser {

	private static final String JSON_PARSER = "JSON parser...";

	protected JsonTextParser(ISourceTextProvider textProvider) {
		super(textProvider, Language.JSON);
	}

	protected ParserSetting getParseStrategy() {
		return ParserSetting.FULL;
	}

	public String getUiLabel() {
		return JSON_PARSER;
	}

}
