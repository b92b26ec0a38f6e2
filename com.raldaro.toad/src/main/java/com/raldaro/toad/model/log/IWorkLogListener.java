/*
 * Callback for when a source's log is cleared or gains an item.
 */
package com.raldaro.toad.model.log;

public interface IWorkLogListener {
	/*================*
	 * Public Methods *
	 *================*/

	void logCleared( ILogSource source );

	void itemLogged( ILogSource source, ILog log );
}
