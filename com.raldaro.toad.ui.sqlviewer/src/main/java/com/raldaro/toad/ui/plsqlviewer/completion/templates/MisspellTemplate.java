/*
 * Suggests a corrected spelling for a word in the editor. create builds an entry whose name,
 * description and pattern are all the suggested word, with the hint icon, MAIN_HIGH priority and
 * auto-assist off. The region given at creation marks the document range the suggestion is for,
 * and getReplacement returns the suggested word.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

public class MisspellTemplate extends SqlTemplate {
	private final Region region;
	
	public static MisspellTemplate create(String name, String prefix, Region region) {
		return new MisspellTemplate(name, prefix, region);
	}

	private static String getPattern(String name, String prefix) {
		return name;
	}
	
	private static TemplatePriority getPriority(String name) {
		return TemplatePriority.MAIN_HIGH;
	}
	
	private MisspellTemplate(String name, boolean preferred, String prefix, Region region) {
		// The preferred flag lowers priority to LOW; otherwise it stays MAIN_HIGH.
		super(name, ImageAdapter.HINT.getImage(), name, getPattern(name, prefix), null, preferred ? TemplatePriority.LOW : getPriority(name));
		setAutoAssist(false);
		this.region = region;
	}
	
	private MisspellTemplate(String name, String prefix, Region region) {
		this(name, getPriority(name), prefix, region);
	}

	private MisspellTemplate(String name, TemplatePriority priority, String prefix, Region region) {
		super(name, ImageAdapter.HINT.getImage(), name, getPattern(name, prefix), null, priority);
        setAutoAssist(false);
		this.region = region;
    }
	
	public IRegion getRegion() {
		return region;
	}

	public String getReplacement() {
		return getName();
	}
}
