/*
 * One logged entry: command text, original text, title, description, timing, status, source, plus
 * an offset and size.
 */
package com.raldaro.toad.model.log;

public interface ILogItem {
	/*================*
	 * Public Methods *
	 *================*/
	String getCommandString();

	String getDescription();

	long getDuration();

	long getStartTime();

	LogItemStatus getStatus();

	String getTitle();

	ILogSource getSource();

	int getOffset();

	int getSize();

	String getOriginalText();
}
