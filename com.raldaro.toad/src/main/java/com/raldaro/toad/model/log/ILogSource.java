/*
 * Producer of log entries, identified by its log source id.
 */
package com.raldaro.toad.model.log;

public interface ILogSource {
	/**
	 * Source whose four methods do nothing, for callers that need a source but no behaviour.
	 */
	public static final ILogSource EMPTY = new ILogSource() {
		@Override
		public void reset() {
		}

		@Override
		public void handleLogAnchor( ILogItem item ) {
		}

		@Override
		public String getLogSourceId() {
			return ""; //$NON-NLS-1$
		}

		@Override
		public void deregister() {
		}
	};

	/*================*
	 * Public Methods *
	 *================*/
	void reset();

	void handleLogAnchor( ILogItem item );

	String getLogSourceId();

	void deregister();
}
