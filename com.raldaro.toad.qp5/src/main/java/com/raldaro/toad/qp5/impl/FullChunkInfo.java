/*
 * Chunk info that also keeps the content-assist messages produced by parsing. The package-private
 * no-argument constructor builds a chunk marked invalid, with a placeholder name and a resolver
 * that yields empty trees.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.expression.DummyExpressionResolver;
import com.raldaro.toad.qp5.expression.IExpressionResolver;

import java.util.ArrayList;
import java.util.List;

public class FullChunkInfo extends ChunkInfo implements IFullChunkInfo {

	private static final long serialVersionUID = 1694172321471189433L;

	private List<IMessageInfo> contentAssistMessages = new ArrayList<IMessageInfo>();

	private boolean valid = true;

	FullChunkInfo() {
		super("INVALID", 1, 0, 0, -1, -1, "", DummyExpressionResolver.getInstance());
		valid = false;
	}

	FullChunkInfo(final String name, final int type, final int o, final int s, final int tOffset, final int tSize, final String string, final IExpressionResolver expressionResolver) {
		super(name, type, o, s, tOffset, tSize, string, expressionResolver);
	}

	public List<IMessageInfo> getContentAssistMessages() {
		return this.contentAssistMessages;
	}

	/**
	 * Returns true once any message expects an identifier token, and also when there are no
	 * messages at all. It is false only when messages exist and none expects one.
	 */
	public boolean isIdentifierExpected() {
		for (final IMessageInfo m : contentAssistMessages) {
			for (final ExpectedToken eToken : m.getExpectedTokens()) {
				if ("identifier".equals(eToken.text))
					return true;
			}
		}
		return this.contentAssistMessages.isEmpty();
	}

	public boolean isValid() {
		return this.valid;
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setContentAssistMessages(final List<IMessageInfo> contentAssistMessages) {
		this.contentAssistMessages = contentAssistMessages;
	}

}
