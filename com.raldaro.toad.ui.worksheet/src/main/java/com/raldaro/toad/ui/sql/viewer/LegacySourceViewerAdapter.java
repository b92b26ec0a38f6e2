/*
 * Presents an existing ITeeSourceViewer through the ISqlViewer interface. Except for getSqlParser,
 * each method forwards straight to the wrapped viewer with unchanged arguments and results. The
 * only state of its own is a parser adapter, built once in the constructor and returned by every
 * getSqlParser call.
 */
package com.raldaro.toad.ui.sql.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.sourceviewer.TextParserAdapter;
import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Adapter for legacy source view.
 */
public class LegacySourceViewerAdapter implements ISqlViewer {
  
  private final ITeeSourceViewer adaptee;
  private final ISqlParser parser;
  
  public LegacySourceViewerAdapter(ITeeSourceViewer adaptee) {
    this.adaptee = adaptee;
    // Wraps whatever text parser the viewer returns at construction time; the adapter never
    // refreshes it later.
    parser = new TextParserAdapter(this.adaptee.getTextParser());
  }
  
  @Override
  public ISqlParser getSqlParser() {
    return parser;
  }

  @Override
  public int getCaretOffset() {
    // The caret offset comes from the wrapped viewer's text widget, not from a viewer method.
    return adaptee.getTextWidget().getCaretOffset();
  }
  
  @Override
  public Point getSelectedRange() {
    return adaptee.getSelectedRange();
  }
  
  @Override
  public void setCaretOffset(int offset){
    adaptee.setCaretOffset(offset);
  }

  @Override
  public IDocument getDocument() {
    return adaptee.getDocument();
  }

  @Override
  public StyledText getTextWidget() {
    return adaptee.getTextWidget();
  }

  @Override
  public Control getControl() {
    return adaptee.getControl();
  }

  public boolean canDoOperation(int operation) {
    return adaptee.canDoOperation(operation);
  }

  public void doOperation(int operation) {
    adaptee.doOperation(operation);
  }

  @Override
  public void setSelectedRange(int offset, int length) {
    adaptee.setSelectedRange(offset, length);
  }

  @Override
  public void revealRange(int offset, int length) {
    adaptee.revealRange(offset, length);
  }

  @Override
  public ISelectionProvider getSelectionProvider() {
    return adaptee.getSelectionProvider();
  }

  @Override
  public void openDbo() {
    adaptee.openDbo();
  }

  @Override
  public boolean canOpenDbo() {
    return adaptee.canOpenDbo();
  }

  @Override
  public boolean canRenameToken() {
    return adaptee.canRenameToken();
  }

  @Override
  public void renameToken(MPart part) {
    adaptee.renameToken(part);
  }

  public void setConnector(IConnector connector) {
    adaptee.setConnector(connector);
  }

  @Override
  public IFindReplaceTarget getFindReplaceTarget() {
    return adaptee.getFindReplaceTarget();
  }

  public int getTopIndex() {
    return adaptee.getTopIndex();
  }

  public void setTopIndex(int index) {
    adaptee.setTopIndex(index);
  }

  public boolean isEditable() {
    return adaptee.isEditable();
  }

  public IRegion getVisibleRegion() {
    return adaptee.getVisibleRegion();
  }

}
