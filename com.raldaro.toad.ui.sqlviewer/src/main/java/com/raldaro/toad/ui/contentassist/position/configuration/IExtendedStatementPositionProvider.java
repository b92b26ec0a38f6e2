package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;

/**
 * Extended interface for statement position provider
 */
public interface IExtendedStatementPositionProvider extends IContentAssistKeywords, IStatementPositionProvider {
}
