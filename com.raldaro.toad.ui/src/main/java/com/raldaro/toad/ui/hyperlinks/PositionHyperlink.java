package com.raldaro.toad.ui.hyperlinks;

import com.raldaro.toad.ui.parser.api.TPosition;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/**
 *
 * A hyperlink that has a position as a region.
 *
 */
abstract class PositionHyperlink implements IHyperlink {

	protected TPosition position;

	/**
	 * @param position
	 */
	PositionHyperlink(TPosition position) {
		this.position = position;
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getHyperlinkRegion()
	 */
	@Override
	public IRegion getHyperlinkRegion() {
		// TPosition is returned directly as the region, so the hyperlink tracks the position as
		// the document edits move it.
		return position;
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getHyperlinkText()
	 */
	@Override
	public String getHyperlinkText() {
		// Subclasses replace this text with a fixed label; the type label always stays the token
		// text.
		return position.getToken().getText();
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getTypeLabel()
	 */
	@Override
	public String getTypeLabel() {
		return position.getToken().getText();
	}
}
