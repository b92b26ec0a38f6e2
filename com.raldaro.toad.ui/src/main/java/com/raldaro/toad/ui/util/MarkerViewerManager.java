/*
 * Keeps a source viewer's annotation models in step with parser and compiler output. Syntax and
 * precompile messages become annotations at their given offsets, and parse units become nested
 * folding regions. Compile errors carry a line and column in the source they were compiled from,
 * so that source is split into word and symbol tokens. Each error is tied to the token it starts
 * on, then placed on the token with the same ordinal in the current text when that token's text
 * still matches. Each manage method replaces what its previous call added, tracked in its own
 * field. setOriginalSource and setPreviousSource reset lazily built token caches and must precede
 * the methods that read them.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseUnit;
import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;

public class MarkerViewerManager extends MarkerManager implements IMarkerViewerManager
{
	/**
	 * These single-character patterns are tested with String.matches, which requires the whole
	 * string to match, so each is applied to one-character substrings; \s is tested first because
	 * whitespace also matches \W.
	 */
	private static final String WHITE_SPACE= "\\s";
	private static final String WORD_CHARACTER= "\\w";
	private static final String NON_WORD_CHARACTER= "\\W";
	private final ITeeSourceViewer viewer;

	/**
	 * Holds a token's range, its text and its index among the tokens of its text. An ordinal of -1
	 * means it did not come from computePositions, and getUpdatedPositionReference then returns
	 * the default position for it.
	 */
	static class PositionReference extends Position
	{

		private final String sourceText;
		private final int ordinalPosition;

		protected PositionReference(int offset, int length, String sourceText)
		{
			this(offset, length, sourceText, -1);
		}

		protected PositionReference(int offset, int length, String sourceText, int ordinalPosition)
		{
			super(offset, length);
			this.sourceText= sourceText;
			this.ordinalPosition= ordinalPosition;
		}

		public String getSourceText()
		{
			return sourceText;
		}

		public int getOrdinalPosition()
		{
			return ordinalPosition;
		}
	}

	/**
	 * These hold the annotations added by the last call of each manage method, which the next call
	 * passes to replaceAnnotations for removal. They start empty, so the first call removes
	 * nothing.
	 */
	private Annotation[] oldSyntaxAnnotations= new Annotation[0];
	private Annotation[] oldPrecompileAnnotations= new Annotation[0];
	private ProjectionAnnotation[] oldChunkAnnotations= new ProjectionAnnotation[0];
	/**
	 * Maps each compile annotation to the token it was placed on in the viewer's text;
	 * updateAnnotaionPosition looks up that token's offset among the previous source's tokens.
	 */
	private HashMap<Annotation, PositionReference> oldCompilationAnnotations= new HashMap<Annotation, PositionReference>();

	/**
	 * Token lists for these texts are built on first use and set back to null whenever the text is
	 * replaced.
	 */
	private String originalSourceFromDatabase= "";
	private String previousSource= "";
	private List<PositionReference> originalPositions= null;
	private List<PositionReference> previousPositions= null;



	public MarkerViewerManager(ITeeSourceViewer viewer)
	{
		super(null);
		this.viewer= viewer;
	}

	public MarkerViewerManager(ITeeSourceViewer viewer, IFile file)
	{
		super(file);
		this.viewer= viewer;
	}

	public void manageChunkAnnotations(Set<IParseInfo> positions)
	{
		ProjectionAnnotationModel projectionModel= getProjectionModel();
		if (projectionModel != null)
		{
			HashMap<Annotation, Position> newProjectionAnnotations= new HashMap<Annotation, Position>();

			createChunkAnnotations(newProjectionAnnotations, positions);

			AnnotationDeltaCalculator calc= new AnnotationDeltaCalculator(getProjectionModel());

			// Only the difference between the old array and the new map is applied; annotations
			// reused by createProjectionAnnotationIfNotExists appear on both sides.
			projectionModel.replaceAnnotations(calc.getAnnotationsToDelete(oldChunkAnnotations, newProjectionAnnotations),
					calc.getAnnotationsToAdd(oldChunkAnnotations, newProjectionAnnotations));

			// Keeping the keys lets the next call find and reuse annotations whose region has not
			// moved.
			oldChunkAnnotations= newProjectionAnnotations.keySet().toArray(new ProjectionAnnotation[0]);

		}
	}

	@Override
	public void manageCompileMarkers(Collection<ICompileError> errors)
	{
		manageCompileMarkers(errors, 0);
	}

	@Override
	public void manageCompileMarkers(Collection<ICompileError> errors, int offset)
	{
		// Builds the original source's token list before the loop; it is rebuilt only after
		// setOriginalSource.
		getOriginalPositions();

		AnnotationModel annotationModel= getAnnotationModel();

		if (annotationModel != null)
		{

			HashMap<Annotation, PositionReference> newCompileAnnotations= new HashMap<Annotation, PositionReference>();
			for (ICompileError error : errors)
			{
				// Only ERROR severity gets the error type; every other severity is shown as a
				// warning.
				String type= (error.getSeverity() == ICompileError.Severity.ERROR) ? "com.raldaro.toad.annotation.error"
						: "com.raldaro.toad.annotation.warning";

				Annotation annotation= new CompileErrorAnnotation(type, false, getErrorMessageInHtml(error.getMessage()), error.getOrigLine(),
						error.getOrigPositionAtLine());
				
				// An error whose token cannot be found, or no longer matches, lands on the default
				// position at the first character of the document.
				PositionReference updatedPosition= getCompileErrorPosition(error);
				
				newCompileAnnotations.put(annotation, updatedPosition);
			}

			// All compile annotations from the previous call are removed, so the model shows
			// exactly the given errors; an empty collection clears them all.
			annotationModel.replaceAnnotations(oldCompilationAnnotations.keySet().toArray(new Annotation[0]), newCompileAnnotations);
			oldCompilationAnnotations= newCompileAnnotations;
		}
	}

	@Override
	public void manageSyntaxMarkers(Collection<IMessageInfo> messages)
	{
		AnnotationModel annotationModel= getAnnotationModel();

		if (annotationModel != null)
		{

			HashMap<Annotation, Position> newSyntaxAnnotations= new HashMap<Annotation, Position>();
		      for( IMessageInfo message : messages ) {

		          // getEndingOffset is an end point; convert it to a length
		    	  int endPos= (int) (message.getEndingOffset() - message.getOffset());
		  		// Example: offset 10 with ending offset 14 gives length 5, since the end is
		  		// inclusive. An ending offset at or before the offset gives an empty position.
		  		Position position= new Position((int) message.getOffset(), endPos> 0 ? endPos+ 1 : 0);
		    	  SyntaxErrorAnnotation annotation= new SyntaxErrorAnnotation(message.getMessageSeverity().stringId, false, message, position);
		    	  
		          newSyntaxAnnotations.put(annotation, position);

		      }

			annotationModel.replaceAnnotations(oldSyntaxAnnotations, newSyntaxAnnotations);
			oldSyntaxAnnotations= newSyntaxAnnotations.keySet().toArray(new Annotation[0]);
		}
	}

	@Override
	public void managePrecompileMarkers(List<IMessageInfo> messages)
	{

		AnnotationModel annotationModel= getAnnotationModel();

		if (annotationModel != null)
		{

			HashMap<Annotation, Position> newPrecompileAnnotations= new HashMap<Annotation, Position>();

			for (IMessageInfo message : messages)
			{
				// Every precompile message is shown with the error type whatever its severity, and
				// its text is converted to HTML.
				Annotation annotation= new PreCompileErrorAnnotation("com.raldaro.toad.annotation.error", false, getErrorMessageInHtml(message.getText()));
		    	int endPos= (int) (message.getEndingOffset() - message.getOffset());
		  		// Same inclusive-end conversion as for syntax messages: offset 3 with ending
		  		// offset 3 gives length 0.
		  		Position position= new Position((int) message.getOffset(), endPos> 0 ? endPos+ 1 : 0); 
				newPrecompileAnnotations.put(annotation, position);
			}

			annotationModel.replaceAnnotations(oldPrecompileAnnotations, newPrecompileAnnotations);
			oldPrecompileAnnotations= newPrecompileAnnotations.keySet().toArray(new Annotation[0]);
		}
	}


	/**
	 * Maps an error from its line and column in the original source to a token in the current
	 * text. Each failed step falls back to the default position.
	 */
	public PositionReference getCompileErrorPosition(ICompileError error)
	{
		PositionReference originalPosition= getCompileErrorOriginalPosition(error);
		PositionReference updatedPosition= getUpdatedPositionReference(originalPosition);
		
		return updatedPosition;
	}
	

	/**
	 * This must be the text that compile errors' lines and columns refer to, and it must be set
	 * before manageCompileMarkers.
	 */
	public void setOriginalSource(String source)
	{
		originalSourceFromDatabase= source;
		originalPositions= null;
	}

	/**
	 * This must hold the text as it was before the edit passed to updateCompileMarkers: its length
	 * decides whether the whole text was replaced, and its tokens drive the re-mapping.
	 */
	public void setPreviousSource(String source)
	{
		previousSource= source;
		previousPositions= null;
	}

	private List<PositionReference> getOriginalPositions()
	{
		if (originalPositions == null)
		{
			originalPositions= computePositions(originalSourceFromDatabase);
		}
		return originalPositions;
	}

	private List<PositionReference> getPreviousPositions()
	{
		if (previousPositions == null)
		{
			previousPositions= computePositions(previousSource);
		}
		return previousPositions;
	}

	private List<PositionReference> computePositions(String source)
	{
		List<PositionReference> positions= new ArrayList<PositionReference>();
		// startOffset is -1 while no token is open; wordLength counts the open token's word
		// characters and stays 0 while the open token is a symbol.
		int startOffset= -1;
		int wordLength= 0;

		for (int i= 0; i < source.length(); i++)
		{
			String s= source.substring(i, i + 1);

			if (isWhiteSpace(s))
			{
				if (startOffset >= 0)
				{
					positions.add(createPosition(startOffset, i, source, positions.size()));
				}
				startOffset= -1;
				wordLength= 0;
			}
			else
			{
				if (isWordCharacter(s))
				{
					if (startOffset < 0)
					{
						startOffset= i;
						wordLength++;
						continue;
					}
					// A word character closes an open symbol token and starts a new word token.
					if (wordLength == 0)
					{
						positions.add(createPosition(startOffset, i, source, positions.size()));

						startOffset= i;
					}
					wordLength++;
				}
				if (isNonWordCharacter(s))
				{
					if (startOffset < 0)
					{
						startOffset= i;
					}
					// A symbol closes an open word and starts its own token.
					if (wordLength > 0)
					{
						positions.add(createPosition(startOffset, i, source, positions.size()));
						startOffset= i;
						wordLength= 0;
					}
					else
					{
						// A symbol following another symbol closes the earlier one; when the
						// symbol has just opened the token at i, nothing is closed.
						if (startOffset != i)
						{
							positions.add(createPosition(startOffset, i, source, positions.size()));
							startOffset= i;
						}
					}
				}
			}
		}

		// Closes the token still open at the end of the text.
		if (startOffset >= 0)
		{
			positions.add(createPosition(startOffset, source.length(), source, positions.size()));
		}

		return positions;
	}

	/**
	 * This is the fallback whenever a compile error cannot be placed: the first character, with
	 * ordinal -1.
	 */
	private PositionReference createDefaultPosition()
	{
		return new PositionReference(0, 1, "");
	}

	/**
	 * endOffset is exclusive: createPosition(2, 5, ...) gives offset 2, length 3 and the text of
	 * characters 2 to 4.
	 */
	private PositionReference createPosition(int startOffset, int endOffset, String sourceText, int ordinalPosition)
	{
		return new PositionReference(startOffset, endOffset - startOffset, sourceText.substring(startOffset, endOffset), ordinalPosition);
	}

	private boolean isWhiteSpace(String s)
	{
		return s.matches(WHITE_SPACE);
	}

	private boolean isWordCharacter(String s)
	{
		return s.matches(WORD_CHARACTER);
	}

	private boolean isNonWordCharacter(String s)
	{
		return s.matches(NON_WORD_CHARACTER);
	}

	/**
	 * The viewer's annotation model must be an AnnotationModel, or this cast throws.
	 */
	private final AnnotationModel getAnnotationModel()
	{
		return (AnnotationModel)viewer.getAnnotationModel();
	}

	private final IDocument getDocument()
	{
		return viewer.getDocument();
	}

	private final ProjectionAnnotationModel getProjectionModel()
	{
		return (ProjectionAnnotationModel)viewer.getProjectionAnnotationModel();
	}

	private void createChunkAnnotations(HashMap<Annotation, Position> newProjectionAnnotations, Set<IParseInfo> positions)
	{
		for (IParseInfo p : positions)
		{
			Position position= new Position(p.getOffset(), p.getExtSize());

			newProjectionAnnotations.put(createProjectionAnnotationIfNotExists(position), position);

			// Recursing into the children gives every nesting level of the parse tree its own
			// folding region.
			createChildrenChunkAnnotations(newProjectionAnnotations, p.getChildren());
		}
	}

	private void createChildrenChunkAnnotations(HashMap<Annotation, Position> newProjectionAnnotations, Set<IParseUnit> positions)
	{
		for (IParseUnit p : positions)
		{
			Position position= new Position(p.getOffset(), p.getExtSize());

			newProjectionAnnotations.put(createProjectionAnnotationIfNotExists(position), position);

			createChildrenChunkAnnotations(newProjectionAnnotations, p.getChildren());

		}
	}

	/**
	 * Returns the old annotation whose current position equals the given one, so an unmoved region
	 * keeps its annotation and its collapsed state; otherwise it returns a new annotation. Two
	 * units with equal positions get the same old annotation and end up as one map entry.
	 */
	private ProjectionAnnotation createProjectionAnnotationIfNotExists(Position position)
	{
		for (ProjectionAnnotation a : oldChunkAnnotations)
		{
			if (position.equals(getProjectionModel().getPosition(a)))
			{
				return a;
			}
		}

		return new ProjectionAnnotation();
	}

	/**
	 * Retokenizes the current document on each call and accepts the token with the same ordinal
	 * only if its text matches, ignoring case. Example: x at ordinal 1 in "select x" maps to
	 * offset 9 in "select   x". If a token is inserted before it, the ordinal points at different
	 * text and the default is returned.
	 */
	private PositionReference getUpdatedPositionReference(PositionReference originalPosition) 
	{
		if (originalPosition != null)
		{
			if (originalPosition.getOrdinalPosition() >= 0)
			{
			
				List<PositionReference> newPositionsReferences= computePositions(getActualSource());
				
				if (newPositionsReferences.size() <= originalPosition.getOrdinalPosition())
					return createDefaultPosition();
				
				PositionReference updatedPosition= newPositionsReferences.get(originalPosition.getOrdinalPosition());
				
				if (updatedPosition.getSourceText().equalsIgnoreCase(originalPosition.getSourceText()))
					return updatedPosition;
			}
		}
		return createDefaultPosition();
	}

	private String getActualSource()
	{
		return getDocument().get();
	}

	/**
	 * An edit starting at 0 whose length equals the previous source's length counts as replacing
	 * the whole text, so every compile annotation is re-mapped. Any other edit only marks the
	 * annotations it touches as disabled.
	 */
	public void updateCompileMarkers(int offset, int length, String newSource)
	{
		if (offset == 0 && length == previousSource.length())
		{	
			updateMarkersAfterFormat();	
		}
		else
		{
			updateAffectedCompileMarkers(offset, length);
		}
	}

	
	private void updateMarkersAfterFormat()
	{
		for (Annotation annotation : oldCompilationAnnotations.keySet())
		{
			updateAnnotaionPosition(annotation);
		}
	}

	/**
	 * The stored token's offset finds a token in the previous source, and that token's ordinal
	 * finds the token in the current text. If the offset matches no previous token, the resulting
	 * null yields the default position. Annotations no longer in the model are skipped.
	 */
	private void updateAnnotaionPosition(Annotation annotation)
	{
		Position actualPosition= getAnnotationModel().getPosition(annotation);
		if (actualPosition != null)
		{
			PositionReference associatedPositionReference= oldCompilationAnnotations.get(annotation);
			PositionReference actualPositionReference= getPositionAtOffset(getPreviousPositions(), associatedPositionReference.getOffset());
			PositionReference newPositionReference= getUpdatedPositionReference(actualPositionReference);
			// The model's own Position object is changed in place instead of being replaced.
			actualPosition.setOffset(newPositionReference.getOffset());
			actualPosition.setLength(newPositionReference.getLength());
			ensurePositionInDocument(actualPosition);
		}
	}

	/**
	 * Clears any deleted flag set while the text was replaced. If the position is missing from the
	 * document's default category it is added, so later edits move it again; a failed add is only
	 * printed.
	 */
	private void ensurePositionInDocument(Position position)
	{
		position.undelete();
		
		if (!containsPosition(position))
		{
			try
			{
				getDocument().addPosition(position);
			}
			catch(BadLocationException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The check is by identity, because an equal but separate Position is not the object the
	 * annotation model holds.
	 */
	private boolean containsPosition(Position position)
	{
		try
		{
			for (Position p : getDocument().getPositions(IDocument.DEFAULT_CATEGORY))
			{
				if (p == position)
					return true;
			}
		}
		catch(BadPositionCategoryException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private void updateAffectedCompileMarkers(int offset, int length)
	{
		List<Annotation> annotations= getAffectedAnnotations(offset, length);
		// Mark the compile errors touched by the edit as disabled.
		for (Annotation annotation : annotations)
		{
			annotation.setType("com.raldaro.toad.annotation.error.disabled");
		}
	}

	/**
	 * Both ends are inclusive. Example: an annotation at 10 with length 5 ends at 15. Edits at
	 * offset 12, at 15, or from 5 with length 5 all count; an edit at 16 does not.
	 */
	private boolean isInRange(int startOffset, int length, Annotation annotation)
	{
		Position position= getAnnotationModel().getPosition(annotation);
		if (position == null)
			return false;
		int positionOffset= position.getOffset();
		int positionEndOffset= positionOffset + position.getLength();
		int endOffset= startOffset + length;
		if (positionOffset <= startOffset && positionEndOffset >= startOffset)
			// The range starts inside the annotation
			return true;
		else if (positionOffset >= startOffset && (positionOffset) <= endOffset)
			// The annotation starts inside the range
			return true;
		else
			// The annotation lies outside the range
			return false;
	}

	private List<Annotation> getAffectedAnnotations(int offset, int length)
	{
		List<Annotation> affectedAnnotations= new ArrayList<Annotation>();

		for (Annotation annotation : oldCompilationAnnotations.keySet())
		{
			if (isInRange(offset, length, annotation))
			{
				affectedAnnotations.add(annotation);
			}
		}

		return affectedAnnotations;
	}
	
	
 	/**
 	 * Only an exact start-offset match counts; returns null when no token starts there.
 	 */
 	private PositionReference getPositionAtOffset(List<PositionReference> positions, int offset)
	{
		for (PositionReference positionReference : positions)
		{
			if (positionReference.getOffset() == offset)
			{
				return positionReference;
			}
		}
		return null;
	}
	
 	/**
 	 * Line and column are treated as 1-based: column 5 on a line starting at offset 40 gives 44.
 	 * Only a token starting exactly there matches; otherwise the default position is returned.
 	 */
 	private PositionReference getCompileErrorOriginalPosition(ICompileError error) 
 	{
		int lineOffset= Str.getLineOffset(originalSourceFromDatabase, error.getLine() - 1);
		int errorOffset= lineOffset + error.getPositionAtLine() - 1;
		for (PositionReference position : getOriginalPositions())
		{
			if (position.getOffset() == errorOffset)
			{
				return position;
			}
		}
		return createDefaultPosition();
	}


	/**
	 * Escapes angle brackets, then formats. With a blank line, the line before each blank line is
	 * bolded and the text after the first blank line goes into an indented div, so "Bad
	 * name\n\nMore" becomes "<b>Bad name</b><div ...>More</div>". Without one, each line is bolded
	 * up to its first colon, so "E1: missing" becomes "<b>E1:</b> missing".
	 */
	private String getErrorMessageInHtml(String errorMessage)
	{
		String message= errorMessage;
		message= message.replaceAll("<", "&lt;").replaceAll(">","&gt;");
		if (message.matches("(?s).*?\n\n.*"))
		{
			message= message.replaceAll("(.*)(\n\n)", "<b>$1</b>$2");
			message= message.replaceAll("(?s)\n\n(.*)", "<div style='padding-left: 1em; padding-bottom: 1em'>$1</div>");
		}
		else
		{
			message= message.replaceAll("(.*?:)(.*)", "<b>$1</b>$2");	
		}
		
		return message;
	}
 	
}
