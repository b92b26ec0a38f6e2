/*
 * Content formatter that hands the whole region to one SqlFormattingStrategy built around the
 * parser given at construction; partition-aware formatting is off, so content types play no part.
 */
package com.raldaro.toad.ui.sqlviewer.configuration;

import com.raldaro.toad.ui.parser.api.ITextParser;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.formatter.ContentFormatter;
import org.eclipse.jface.text.formatter.IFormattingStrategy;

public class SqlFormatter extends ContentFormatter {
	private final SqlFormattingStrategy strategy;

	public SqlFormatter(final ITextParser textParser) {
		if (textParser == null) {
			throw new IllegalArgumentException("Can not create formatter, no parser defined");
		}
		this.strategy = new SqlFormattingStrategy(textParser);
		enablePartitionAwareFormatting(false);
	}

	@Override
	public void format(final IDocument document, final IRegion region) {
		super.format(document, region);
	}
	
	/**
	 * The same strategy is returned whatever the content type.
	 */
	@Override
	public IFormattingStrategy getFormattingStrategy(final String contentType) {		
		return strategy;
	}
}
