/*
 * Snapshot of a parser message for display. The constructor copies its position, severity and
 * texts, parses the expected tokens into prioritized entries, and builds an HTML fragment from the
 * message lines.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.MessageSeverity;
import com.raldaro.toad.qp5.intellisense.AssistInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qp5j.Message;
import qp5j.MessageType;
import qp5j.Severity;

public class MessageInfo implements IMessageInfo {

	private final Severity severity;

	private final MessageType messageType;

	private final long line;

	private final long column;

	private final long offset;

	private final long endingOffset;

	private final String token;

	private final String text;

	private final String messageText;

	/**
	 * Not final because filterExpectedKeywords replaces it with a filtered list.
	 */
	private List<ExpectedToken> tokens;

	private final AssistInfo assistInfo;

	public MessageInfo(final Message message, final AssistInfo assistInfo) {
		messageText = message.getText();
		messageType = message.getType();
		severity = message.getSeverity();
		line = message.getLine();
		column = message.getColumn();
		offset = message.getOffset();
		endingOffset = message.getEndingOffset();
		token = message.getToken();
		tokens = parseExpectedTokens(message);

		final String[] messageText = message.getText().split("\n");
		final StringBuilder builder = new StringBuilder();

		// The bold header naming the found token is added only for errors whose token text is
		// non-empty.
		if (this.token != null && !this.token.equals("") && severity == Severity.Error) {
			builder.append("<b>Syntax error, found: '").append(this.token).append("' at line ").append(line).append(", column ").append(column).append("</b>");
		}

		if (messageText.length > 0) {
			for (final String txt : messageText) {

				// Each message line becomes its own padded div. When "Expecting:" appears after
				// the start of a line, a line break is inserted before that marker, and at index
				// zero nothing is inserted.
				final int index = txt.indexOf("Expecting:");

				String text = txt;

				if (index > 0) {
					text = txt.substring(0, index) + "</br>";
					text += "Expecting:" + txt.substring(index + "Expecting:".length(), txt.length());
				}

				// replaceAll treats this as a regex, but the pattern has no special characters, so
				// it just removes the literal separator together with its double spaces.
				text = text.replaceAll("  -or-  ", "").trim();
				builder.append("<div style='padding-left: 1em; padding-bottom: 1em'>").append(text).append("</div>");
			}
		}

		this.text = builder.append("").toString();

		this.assistInfo = assistInfo;
	}

	public AssistInfo getAssistInfo() {
		return assistInfo;
	}

	/**
	 * Splits on the separator into priority groups, then splits each group on spaces. The first
	 * group gets priority 0, the second 1 and every later group 2. For example, "A B -or- C -or- D
	 * -or- E" gives A and B at 0, C at 1, and D and E at 2.
	 */
	private List<ExpectedToken> parseExpectedTokens(final Message message) {
		final List<ExpectedToken> expected = new ArrayList<ExpectedToken>();

		// now get all expected tokens
		final String[] prioritizedTokens = message.getExpectedTokens().split("-or-");

		int count = 0;

		for (final String tokens : prioritizedTokens) {

			final String[] tkns = tokens.trim().split(" ");

			if (count > 2)
				count = 2;

			for (final String token : tkns) {
				if (token.trim().length() == 0)
					continue;

				expected.add(new ExpectedToken(token, count));
			}

			count++;

		}

		return expected;
	}

	public long getColumn() {
		return column;
	}

	public long getEndingOffset() {
		return endingOffset;
	}

	public List<ExpectedToken> getExpectedTokens() {
		return Collections.unmodifiableList(this.tokens);
	}

	public long getLine() {
		return line;
	}

	public MessageSeverity getMessageSeverity() {
		return MessageSeverity.getBySeverity(severity);
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public long getOffset() {
		return offset;
	}

	public Severity getSeverity() {
		return severity;
	}

	public String getText() {
		return text;
	}

	public String getTokenText() {
		return this.token;
	}

	public String getMessageText() {
		return messageText;
	}

	/**
	 * Keeps only expected tokens whose text is empty or a single character.
	 */
	public void filterExpectedKeywords() {
		final List<ExpectedToken> tkns = new ArrayList<ExpectedToken>();
		for (final ExpectedToken token : tokens) {
			if (token.text.length() < 2) {
				tkns.add(token);
			}
		}
		tokens = tkns;
	}

}
