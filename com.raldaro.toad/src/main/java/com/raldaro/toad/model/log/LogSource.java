/*
 * Source whose id is its toString result; resetting it removes its log from the shared service.
 */
package com.raldaro.toad.model.log;

public class LogSource implements ILogSource {
	/*===============*
	 * Public Methods*
	 *===============*/

	@Override
	public void deregister() {
		WorkLogService.getInstance().deregister( this );
	}

	@Override
	public String getLogSourceId() {
		return toString();
	}

	@Override
	public void reset() {
		this.deregister();
	}

	@Override
	public void handleLogAnchor( ILogItem item ) {
	}

}
