package com.raldaro.toad.edb.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class EdbUiActivator extends AbstractUIPlugin {

}
