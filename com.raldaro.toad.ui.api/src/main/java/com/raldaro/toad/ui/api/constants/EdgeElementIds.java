package com.raldaro.toad.ui.api.constants;

public class EdgeElementIds {

	// application model elements
	public static final String MAIN_WINDOW = "toad.edge.trimmedwindow.main";
	/**
	 * Unlike most IDs here, this one has no com.raldaro.toad prefix; keep it as it is.
	 */
	public static final String MAIN_MENU = "edge.menu.main";

	
	private EdgeElementIds() {
		
	}

}
