/*
 * Abstract base for content-assist computers, built on the token-category position parser. It adds
 * shared helpers: a list of aggregate function names, dollar escaping for template patterns, loose
 * data-type comparison, keyword token creation and platform provider lookup. Subclasses supply the
 * connector and the empty pattern.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.TokenCategoryPositionParser;
import com.raldaro.toad.qp5.impl.Token;
import com.raldaro.toad.ui.DefaultContentAssistProvider;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.util.string.Str;

public abstract class ContentAssistComputer extends TokenCategoryPositionParser
		implements IContentAssistKeywords {
	/**
	 * Split on comma plus space, so the entry before " , count" keeps its trailing space as "corr
	 * ".
	 */
	protected final String[] AGGREGATE_FUNCTION_NAMES = "avg, collect, corr , count, covar_pop, covar_samp, cume_dist, dense_rank, first, group_id, grouping, grouping_id, last, listagg, max, median, min, percent_rank, percentile_cont, percentile_disc, rank, stats_binomial_test, stats_crosstab, stats_f_test, stats_ks_test, stats_mode, stats_mw_test, stats_one_way_anova, stats_wsr_test, stddev, stddev_pop, stddev_samp, sum, sys_xmlagg, var_pop, var_samp, variance, xmlagg"
			.split(", ");

	/**
	 * In JFace template patterns "$" starts a variable and "$$" is a literal dollar, so "v$x"
	 * becomes "v$$x".
	 */
	protected String replacePatternDollar(String input) {
		return input.replace("$", "$$");
	}
	
	/**
	 * Containment in either direction counts as a match: "VARCHAR2" and "VARCHAR" match, while a
	 * null or empty type never matches.
	 */
	protected boolean matchDataTypes(String dataType1, String dataType2) {
		if (Str.isEmpty(dataType1) || Str.isEmpty(dataType2))
			return false;
		
		if (dataType1.contains(dataType2) || dataType2.contains(dataType1))
			return true;
		
		return false;
	}

	protected abstract String getEmptyPattern();

	protected abstract IConnector getConnector();

	protected Class<?>[] getSynonymClasses() {
		return getConnector().getClassProvider().getSynonymClasses();
	}

	/**
	 * A null string gives an empty keyword token; both kinds of token sit at position 0 with
	 * length 0.
	 */
	protected IToken asKeyword(String string) {
		if (string == null)
			return new Token(0, 0, Category.KEYWORD, "");
		else
			return new Token(0, 0, Category.KEYWORD, string);
	}

	/**
	 * Falls back to the default provider when the registry has none for this connector.
	 */
	protected IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider() {
		IPlatformSpecificContentAssistProvider p = UIRegistry
				.getSpecificContentAssistProvider(getConnector());
		if (p == null)
			p = DefaultContentAssistProvider.getInstance();
		return p;
	}
}
