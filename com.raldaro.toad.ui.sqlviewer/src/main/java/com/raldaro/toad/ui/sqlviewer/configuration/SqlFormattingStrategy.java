/*
 * Formats SQL text through the parser and settles whether text with errors is formatted anyway.
 * Each format call builds a handler the parser may query; it returns the stored forced-formatting
 * preference, first asking the user through a dialog when asking is enabled.
 */
package com.raldaro.toad.ui.sqlviewer.configuration;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.parser.api.ITextParser;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.eclipse.jface.text.formatter.IFormattingStrategy;

public class SqlFormattingStrategy implements IFormattingStrategy {
	private final ITextParser parser;
	
	public SqlFormattingStrategy(final ITextParser parser) {
		if (parser == null) {
			throw new IllegalArgumentException("Parser can not be null!");
		}		
		this.parser = parser;
	}
	
	private Supplier<Boolean> getForceFormattingHandler() {
		// A fresh flag per call means the user is asked at most once per format call, however
		// often the parser queries the handler.
		Supplier<Supplier<Boolean>> handlerProvider = () -> {
			final IEdgePreferences preferences = EdgePreferences.getInstance();
			final AtomicBoolean forceAlreadySet = new AtomicBoolean(false);
			return () -> {
				if (!preferences.askForceFormatting()) {
					return preferences.isFormattingForced();
			}
				
				if(forceAlreadySet.get()) {
					//we have already asked for confirmation
					return preferences.isFormattingForced();
				}
				//ask user for confirmation
				E4Services.getUISynchronize().syncExec(()->{
				    // Runs inside syncExec, so the formatting thread waits until the user answers.
				    final ForceFormattingDialog forceDialog = new ForceFormattingDialog(null);
	                final int result = forceDialog.open();
					// Only result 0 (Yes) stores forced formatting as true; any other result
					// stores false.
					forceAlreadySet.set(true);
					preferences.setForcedFormatting( (result == 0));
				});
				return preferences.isFormattingForced();
			};
		};
		return handlerProvider.get();
	}

	@Override
	public String format(final String content, final boolean isLineStart, final String indent, final int[] positions) {
		// Only the content is used; indentation, the line-start flag and positions are not passed
		// to the parser.
		return parser.formatWithErrorHandling(content, getForceFormattingHandler());
	}

	@Override
	public void formatterStarts(final String initialIndentation) {/* Ignore event. */ }

	@Override
	public void formatterStops() {/* Ignore event. */}
}
