package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

/**
 * Template with valid prefixes Set - inherits parent's constructor and adds behavior where valid prefixes are needed
 *
 */
public class TemplateWithValidPrefixes extends Template{

	public TemplateWithValidPrefixes(Template template){
		super(template);
	}
	
	/**
	 * Starts empty, so containsValidPrefix is false until prefixes are added; matching is exact
	 * and case-sensitive.
	 */
	Set<String> validPrefixes = new HashSet<>();
	
	/**
	 * Add prefixes that should yield a positive return in {@link #containsValidPrefix(String)}
	 * @param prefixes
	 */
	public void addValidPrefixes(String... prefixes){
		for( String prefix : prefixes){
			validPrefixes.add(prefix);
		}
	}

	/**
	 * Returns the live set, so changes by callers affect later containsValidPrefix results.
	 */
	public Set<String> getValidPrefixes() {
		return validPrefixes;
	}

	public boolean containsValidPrefix(String prefix){
		return validPrefixes.contains(prefix);
	}
	
	
}
