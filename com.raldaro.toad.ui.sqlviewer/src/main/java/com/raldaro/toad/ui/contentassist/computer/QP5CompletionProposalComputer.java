package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.filter.DefaultDatabaseKeywordFilter;
import com.raldaro.toad.ui.contentassist.filter.IDatabaseKeywordsFilter;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.KeywordTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.OperatorTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

public class QP5CompletionProposalComputer extends AbstractCompletionProposalComputer {
	private static final List<String> TOP_PRIORITY_KEYWORDS = new ArrayList<>(Arrays.asList("FROM", "SET", "WHERE", "SELECT", "ON"));

	private static final List<String> HIGH_PRIORITY_KEYWORDS = new ArrayList<>(Arrays.asList("DELETE", "INSERT", "UPDATE", "ASC", "DESC", "JOIN"));

	private static final List<String> UPPER_PRIORITY_KEYWORDS = new ArrayList<>(Arrays.asList("AS", "INTO"));

	private static final List<String> UNIQUE_KEYWORDS = new ArrayList<>(Arrays.asList("FROM", "SET", "WHERE"));

	private static final List<String> NOT_AUTOASSIST = new ArrayList<>(Arrays.asList("AS"));

	protected IDatabaseKeywordsFilter getKeywordFilter() {
		return DefaultDatabaseKeywordFilter.getInstance();
	}

	@Override
	protected List<Template> collectTemplates() {
		List<Template> templates = new ArrayList<>();

		if (info.lastTemplate instanceof FolderTemplate)
			return templates;

		Set<String> proposed = new HashSet<>();

		boolean emptyPrefix = prefix == null || prefix.trim().length() == 0;

		if (isProposedByQP5("AND") && isProposedByQP5("IS")) {
			templates.add(createTemplate("IS NOT NULL", prefix));
			templates.add(createTemplate("NOT IN", prefix));
			templates.add(createTemplate("IS NULL", prefix));
			templates.add(createTemplate("NOT LIKE", prefix));
		}

		List<String> existingUnique = getExistingUnique();
		String nextToken = info.nextToken == null ? "" : info.nextToken.getText().toUpperCase();

		String patternedPrefix = replacePatternDollar(prefix);
		for (IMessageInfo messageinfo : info.chunkInfo.getContentAssistMessages()) {
			for (Iterator<?> iterator = getKeywordFilter().filter(messageinfo.getExpectedTokens()).iterator(); iterator.hasNext();) {
				ExpectedToken expectedToken = (ExpectedToken) iterator.next();
				if (!(proposed.contains(expectedToken.text) || expectedToken.equals(nextToken) || existingUnique.contains(expectedToken.text))) {
					proposed.add(expectedToken.text);

					if (expectedToken.text.length() == 1) {
						char[] chars = token != null ? token.getText().toCharArray() : new char[0];
						char ch = chars.length > 0 ? chars[chars.length - 1] : '\u0000';

						if (Character.isLetterOrDigit(ch) || ch == '\'' || ch == '"') {
							if (expectedToken.equals("=") && isProposedByQP5("!")) {
								templates.add(new OperatorTemplate("!=", patternedPrefix));
							}

							if (expectedToken.equals(">")) {
								templates.add(new OperatorTemplate(">=", patternedPrefix));
							}

							if (expectedToken.equals("<")) {
								templates.add(new OperatorTemplate("<=", patternedPrefix));
								templates.add(new OperatorTemplate("<>", patternedPrefix));
							}

							if (expectedToken.equals("/")) {
								templates.add(new OperatorTemplate("*", replacePatternDollar(prefix)));
							}

							if (expectedToken.equals("|")) {
								templates.add(new OperatorTemplate("||", patternedPrefix));
								continue;
							}
						}

						if (ch == '(' && expectedToken.equals("+")) {
							SqlTemplate template = new SqlTemplate(expectedToken.text, ImageAdapter.CA_OPERATORS.getImage());
							template.setAutoAssist(true);
							template.setPriority(TemplatePriority.OPERATOR_LOW);
							templates.add(template);
						} else if (expectedToken.text.length() == 1 && !Character.isLetter(expectedToken.text.charAt(0))) {
							templates.add(new OperatorTemplate(expectedToken.text, patternedPrefix));
						}
					} else if (expectedToken.equals(":=")) {
						templates.add(new OperatorTemplate(":=", patternedPrefix));
					} else {
						KeywordTemplate keywordTemplate = null;

						if (info.token != null && info.token.isKeyword() && info.tokenPosition == TokenPosition.PREVIOUS && token.match(expectedToken.text)) {
							keywordTemplate = createTemplate(expectedToken.text, TemplatePriority.KEYWORD_LOW, prefix);
						} else {
							keywordTemplate = createTemplate(expectedToken.text, getPriority(expectedToken, emptyPrefix), prefix);
						}

						keywordTemplate.setAutoAssist(isAutoAssist(expectedToken.text));

						templates.add(keywordTemplate);
					}
				}
			}
		}
		return templates;
	}

	protected KeywordTemplate createTemplate(String name, TemplatePriority priority, String prefix) {
		return new KeywordTemplate(name, priority, prefix);
	}

	protected Template createTemplate(String name, String prefix) {
		return new KeywordTemplate(name, prefix);
	}

	private boolean isAutoAssist(String text) {
		return !NOT_AUTOASSIST.contains(text);
	}

	private TemplatePriority getPriority(ExpectedToken expectedToken, boolean emptyPrefix) {
		if ((expectedToken.equals("WHERE") || expectedToken.equals("FROM"))
				&& (isPrevious(Category.FIRST_WHERE_ITEM, Category.FIRST_JOIN_ON_ITEM, Category.FIRST_HAVING_ITEM)
						|| isPrevious("JOIN", "SELECT"))) {
			return TemplatePriority.KEYWORD_LOW;
		} else if (TOP_PRIORITY_KEYWORDS.contains(expectedToken.text)) {
			return TemplatePriority.RELATED_LOW;
		} else if (HIGH_PRIORITY_KEYWORDS.contains(expectedToken.text)) {
			return TemplatePriority.HIGH;
		} else if (UPPER_PRIORITY_KEYWORDS.contains(expectedToken.text)) {
			return TemplatePriority.LOW;
		} else if (!emptyPrefix && expectedToken.text.toLowerCase().startsWith(prefix.toLowerCase())) {
			return TemplatePriority.LOWEST;
		}
		return TemplatePriority.getKeywordPriority(expectedToken.priority);
	}

	private List<String> getExistingUnique() {
		List<String> existing = new ArrayList<>();
		for (String s : UNIQUE_KEYWORDS) {
			if (info.getTokenContainer().getToken(s, Category.KEYWORD) != null) {
				existing.add(s);
			}
		}
		return existing;
	}

	@Override
	public boolean isActive(ICompletionProposalInfo info) {
		return true;
	}
}
