/*
 * Resolver that returns a fixed doc string. The constructor maps null to "", but setDoc stores its
 * argument as given, so getDoc can return null after setDoc(null).
 */
package com.raldaro.toad.ui.quickdoc;

public class StringQuickDocResolver extends AbstractQuickDocViewDocResolver{

	private String doc;

	public StringQuickDocResolver(String doc) {
		this.doc = (doc == null) ? "" : doc;
	}

	@Override
	public String getDoc() {
		return doc;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

}
