/*
 * Listener for text-parser events in which all three callbacks do nothing, so a subclass can
 * override only the notifications it cares about and still satisfy the TextParserListener
 * interface.
 */
package com.raldaro.toad.ui.parser;

import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.ui.parser.api.TextParserListener;

import java.util.List;
import java.util.Set;

public class TextParserAdapter implements TextParserListener {

	@Override
	public void textParsed(IParseTree tree) {
		//noop
	}

	@Override
	public void syntaxCheckFinished(List<IMessageInfo> errorMessages, Set<IParseInfo> regions) {
		//noop
	}

	@Override
	public void unitsParsed(IParseTree parseTree) {
		//noop
	}

}
