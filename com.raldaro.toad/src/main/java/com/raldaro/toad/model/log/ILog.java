/*
 * Ordered collection of log items that can be added to, read by position and cleared.
 */
package com.raldaro.toad.model.log;

import java.util.Collection;

public interface ILog {
	/*================*
	 * Public Methods *
	 *================*/
	void clear();

	void addItem(ILogItem item);

	Collection<ILogItem> getItems();

	ILogItem getItem(int index);

	ILogItem getLastItem();
}
