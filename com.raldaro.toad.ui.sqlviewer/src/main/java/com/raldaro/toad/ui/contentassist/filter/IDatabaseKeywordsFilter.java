/*
 * Defines the contract for pruning expected-token lists into keyword proposals, and the default
 * words the pruning excludes.
 */
package com.raldaro.toad.ui.contentassist.filter;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;

import java.util.List;

public interface IDatabaseKeywordsFilter extends IContentAssistKeywords {

    String[] FILTER_STRINGS = {"ORDER", "GROUP", "HAVING", "*", "VALUES", "WHEN", "THEN"};

    public List<ExpectedToken> filter(List<ExpectedToken> strings);
}
