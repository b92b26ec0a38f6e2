/*
 * Builds a white panel that fills its grid cell and holds an embedded SWT Browser. The browser
 * shows a bundled HTML page, found by resolving a resource folder to a file URL and appending the
 * page name. A location listener lets navigation to that page proceed inside the browser and
 * passes every other location to URLHepler.open, cancelling in-browser navigation when that call
 * returns true.
 */
package com.raldaro.toad.edge.common.dialogs.about;

import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ThirdPartyComposite extends Composite{

	private static final String FOLDER = "/html/thirdParty/";
	private static final String FILE = "3PC.htm";
	public ThirdPartyComposite(Composite parent){
		super(parent, SWT.NONE);
		setBackground(QuestColors.WHITE.getColor());
		setLayout(new GridLayout(1, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Browser browser = new Browser(this, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		browser.setJavascriptEnabled(true);
		try{
			// FileLocator.toFileURL turns the bundle resource URL into a file: URL; an IOException
			// here is only logged, and the browser is left without a page.
			URL htmlPageFolderUrl = FileLocator.toFileURL(getClass().getResource(FOLDER));
			File page = new File(htmlPageFolderUrl.getFile() + FILE);
			String path = page.getAbsolutePath();
			browser.setUrl(path);
		}catch (IOException ex){
			Logger.getLogger(getClass()).error(ex);
		}
		browser.addLocationListener(new LocationListener());
	}
	
	private final class LocationListener extends LocationAdapter{
		@Override
        public void changing(LocationEvent event){
			// Locations ending in the page name stay in the browser, so the bundled page itself
			// can load.
			if(event.location.endsWith(FILE)){
				return;
			}
			// doit ends up false only when open returns true; if open returns false, the browser
			// navigates to the location itself.
			event.doit = !URLHepler.open(event.location);
		}
    }
}
