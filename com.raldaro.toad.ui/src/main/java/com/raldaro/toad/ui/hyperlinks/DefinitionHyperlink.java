package com.raldaro.toad.ui.hyperlinks;

import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.ui.parser.api.TPosition;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

/**
 * This is a hyperlink that takes the user to the definition of the identifier.
 *
 */
class DefinitionHyperlink extends PositionHyperlink {

	private final ITeeSourceViewer viewer;
	private final IPositionInfo location;

	/**
	 * Constructor
	 * @param position
	 * @param location
	 * @param textViewer
	 */
	DefinitionHyperlink(TPosition position, IPositionInfo location, ITeeSourceViewer textViewer) {
		super(position);
		this.viewer = textViewer;
		this.location = location;
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#getHyperlinkText()
	 */
	@Override
	public String getHyperlinkText() {
		return "Show Declaration";
	}

	/**
	 * @see org.eclipse.jface.text.hyperlink.IHyperlink#open()
	 */
	@Override
	public void open() {
		// The range indicator is drawn before the selection is set, so the declaration is both
		// marked in the ruler and selected; the true flag also moves the caret to the start of the
		// range.
		viewer.setRangeIndication(location.getOffset(), location.getSize(), true);
		viewer.setSelectedRange(location.getOffset(), location.getSize());
	}
}
