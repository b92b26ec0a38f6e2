/*
 * Callbacks a text parser sends to its listeners: after a syntax check with its errors and
 * executable regions, after a text parse, and after units are parsed.
 */
package com.raldaro.toad.ui.parser.api;

import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;

import java.util.List;
import java.util.Set;

public interface TextParserListener {

    void syntaxCheckFinished(List<IMessageInfo> syntaxErrors, Set<IParseInfo> executionOffsets);

    void textParsed(IParseTree parseTree);

    void unitsParsed(IParseTree tree);
}
