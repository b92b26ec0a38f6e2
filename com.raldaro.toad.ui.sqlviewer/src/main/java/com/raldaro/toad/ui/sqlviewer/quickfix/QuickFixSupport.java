/*
 * Wires ruler clicks on error annotations to the quick fix popup of a ProjectionViewer. install
 * turns on annotation display, registers RulerMouseListener on the ruler control and
 * RulerAnnotationClickListener on the ruler, and removes the ruler listener when the text widget
 * is disposed. A mouse release on a ruler line finds a matching error annotation on that line and
 * fires an annotation selection. The click listener then selects that annotation's range and
 * triggers the viewer's quick assist operation.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import java.util.Iterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRulerListener;
import org.eclipse.jface.text.source.VerticalRulerEvent;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;

public class QuickFixSupport {
	
	private static final class RulerAnnotationClickListener implements IVerticalRulerListener {
		private final ProjectionViewer viewer;

		private RulerAnnotationClickListener( ProjectionViewer viewer ) {
			this.viewer = viewer;
		}

		@Override
		public void annotationContextMenuAboutToShow( VerticalRulerEvent event, Menu menu ) {
			// Not necessary
		}

		@Override
		public void annotationDefaultSelected( VerticalRulerEvent event ) {
			// Not necessary
		}

		@Override
		public void annotationSelected( VerticalRulerEvent event ) {
			// Nothing happens when the viewer reports that quick assist cannot run.
			if (viewer.canDoOperation( ProjectionViewer.QUICK_ASSIST )) {
				IAnnotationModel annotationModel =  viewer.getAnnotationModel();
				// The annotation's range is revealed and selected before quick assist runs, so the
				// popup is invoked over the annotation the user clicked.
				int offset = annotationModel.getPosition( event.getSelectedAnnotation() ).getOffset();
				int length = annotationModel.getPosition( event.getSelectedAnnotation() ).getLength();
				
				viewer.revealRange( offset, length );
				viewer.setSelectedRange( offset, length );
				viewer.doOperation( ProjectionViewer.QUICK_ASSIST );
			}
		}
	}
	
	private static final class RulerMouseListener extends MouseAdapter {

		private final CompositeRuler ruler;

		private final ProjectionViewer viewer;

		private RulerMouseListener( ProjectionViewer viewer, CompositeRuler ruler ) {
			this.viewer = viewer;
			this.ruler = ruler;
		}
		
		/**
		 * Returns -1 when the annotation's offset is hidden or at or past the end of the widget text.
		 * That value never equals a real line, so such annotations are skipped.
		 */
		private int getAnnotationLine( Annotation annotation ) {
		
			StyledText styledText = viewer.getTextWidget();
			// The model offset is mapped into widget coordinates because folded regions shift or
			// hide text in the widget. The widget line is then mapped back to a model line so that
			// it can be compared with the ruler line.
			int offset = viewer.modelOffset2WidgetOffset( ruler.getModel().getPosition( annotation ).getOffset() );

			if (offset < 0 || styledText.getText().length() <= offset) {
				return -1;
			}
			
			return viewer.widgetLine2ModelLine( styledText.getLineAtOffset( offset ) );
		}

		@Override
		public void mouseUp( MouseEvent e ) {

			IAnnotationModel annotationModel = ruler.getModel();
			// This is a ruler line in document coordinates, and it is compared with the document
			// line of each annotation.
			int line = ruler.getLineOfLastMouseButtonActivity();
			Iterator<?> iterator = annotationModel.getAnnotationIterator();
			while (iterator.hasNext()) {
				Annotation annotation = (Annotation) iterator.next();
				// Type ids are matched by substring, so any annotation type containing either id
				// counts. Because of the break, only the first match on the clicked line is fired.
				if ((annotation.getType().contains( "com.raldaro.toad.annotation.error" ) || 
						annotation.getType().contains( "com.raldaro.toad.annotation.syntaxError" ))
								&& ( line == getAnnotationLine( annotation ))) {
					ruler.fireAnnotationSelected( new VerticalRulerEvent( annotation ) );
					break;
				}
			}
		}
	}

	public static void install( ProjectionViewer viewer, CompositeRuler ruler ) {
		Assert.isNotNull( viewer );
		Assert.isNotNull( ruler );

		viewer.showAnnotations( true );
		viewer.showAnnotationsOverview( true );

		// This listener fires annotation selections on the ruler, and those reach the click
		// listener that is registered next.
		ruler.getControl().addMouseListener( new RulerMouseListener( viewer, ruler ) );

		RulerAnnotationClickListener rulerAnnotationClickListener = new RulerAnnotationClickListener( viewer );
		ruler.addVerticalRulerListener( rulerAnnotationClickListener );

		// Only the ruler listener is removed on dispose, while the mouse listener stays attached
		// to the ruler control.
		viewer.getTextWidget().addDisposeListener( e -> ruler.removeVerticalRulerListener( rulerAnnotationClickListener ));
	}

}
