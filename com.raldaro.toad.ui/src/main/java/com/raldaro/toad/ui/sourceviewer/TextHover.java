/*
 * Supplies hover text and hover controls for an SQL source viewer, acting both as a text hover and
 * as an information provider. getHoverRegion first looks for a position in the document's
 * "_sql_hyperlink" category that contains the offset. Otherwise it uses the last annotation there,
 * if that annotation is a syntax error with suggestions. getHoverInfo builds text for the region
 * type and also sets controlCreator, which getHoverControlCreator and
 * getInformationPresenterControlCreator return afterwards. Those getters therefore reflect the
 * most recent getHoverInfo call. Token hovers use a model definition attached to the token or, for
 * aliases, the source text of the alias's specifications.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.impl.Token;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.html.HtmlConstants;
import com.raldaro.toad.ui.html.HtmlDocumentSupport;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.parser.api.TPosition;
import com.raldaro.toad.ui.quickdoc.AliasedModelDefinitionQuickDocControlCreator;
import com.raldaro.toad.ui.quickdoc.ModelDefinitionQuickDocControlCreator;
import com.raldaro.toad.ui.quickdoc.StringInfo;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.html.HtmlBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextHoverExtension;
import org.eclipse.jface.text.ITextHoverExtension2;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.information.IInformationProvider;
import org.eclipse.jface.text.information.IInformationProviderExtension2;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension2;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Display;

public class TextHover implements
        ITextHover,
        ITextHoverExtension,
        ITextHoverExtension2,
        IInformationProvider,
        IInformationProviderExtension2 {

        /**
         * Set by the hover-info methods and null when the last hover produced no custom control.
         */
        protected IInformationControlCreator controlCreator = null;

        public IInformationControlCreator getHoverControlCreator() {
            return controlCreator;
        }

        @Override
        public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {
            // Cleared first so a creator from an earlier hover is not returned for this one.
            controlCreator = null;
            if (textViewer instanceof ITeeSourceViewer) {
                ITeeSourceViewer srcViewer = (ITeeSourceViewer)textViewer;
                if (hoverRegion instanceof TPosition) {
                    return getHoverInfo((TPosition)hoverRegion, srcViewer);
                }else if(hoverRegion instanceof AnnotationRegion){
                    return getHoverInfo((AnnotationRegion)hoverRegion, srcViewer);
                }
            }
            // Viewers that are not ITeeSourceViewer, and region types other than the two above,
            // give an empty string.
            return "";
        }

        private String getHoverInfo(AnnotationRegion hoverRegion, ITeeSourceViewer textViewer) {
            Annotation annotation = hoverRegion.getAnnotation();
            return 
                    OptionalInstance
                        .of(annotation, SyntaxErrorAnnotation.class)
                        .map(se -> getHoverInfo(se, textViewer))
                        .orElse("");
        }

        private String getHoverInfo(SyntaxErrorAnnotation syntaxErrorAnnotation, ITeeSourceViewer textViewer) {
            controlCreator = 
                    parent -> new SyntaxErrorAnnotationInformationControl(Display.getCurrent().getActiveShell(), textViewer, syntaxErrorAnnotation);
            IMessageInfo message = syntaxErrorAnnotation.getMessage();
            // The returned text is only the message. The quick-fix links come from the control set
            // above.
            return message.getText();
        }

        private String getHoverInfo(TPosition position,
                ITeeSourceViewer srcViewer) {
            // The text parser is only checked for presence; without one the hover is empty.
            return Optional
                .ofNullable(srcViewer.getTextParser())
                    .map(p -> evaluateInfo(srcViewer.getConnector(), position, srcViewer.getDocument().get()))
                    .orElse("");
        }

        private String evaluateInfo(IConnector connector, TPosition hoverRegion, String sourceText) {
            return evaluateInfo(connector, hoverRegion.getToken(), sourceText);
        }

        private String evaluateInfo(IConnector connector, IToken token, String sourceText){
            // A model definition takes precedence over the plain alias handling. Alias tokens that
            // have one get the aliased control, which also receives the token text.
            ModelDefinition modelDefinition = (ModelDefinition) token.getAttribute("model-definition");
            if (modelDefinition != null) {
                if(token.getCategory() == Category.ALIAS){
                    controlCreator = new AliasedModelDefinitionQuickDocControlCreator(false, modelDefinition, connector, token.getText());
                }
                else{
                    controlCreator = new ModelDefinitionQuickDocControlCreator(false, modelDefinition, connector);
                }
                return modelDefinition.toString();
            }
            
            if(token.getCategory() == Category.ALIAS){
                // Builds HTML with an alias icon, a bold "Alias:" label and 9 non-breaking spaces.
                // It then lists each specification's source text in italics, one per line.
                String imageTag = HtmlConstants.createImageTag(ImageAdapter.ALIAS, null);
                HtmlBuilder builder = new HtmlBuilder();
                builder.append(imageTag).appendB("Alias:").appendNBSP(9);
                @SuppressWarnings("unchecked")
                Collection<IPositionInfo> specifications = (Collection<IPositionInfo>)token.getAttribute("specification-of");
                // A token with no specifications of its own gathers those of every token it
                // declares, adding them to the collection read from its attribute. A missing
                // "declaration-of" attribute counts as empty.
                if(specifications.isEmpty()){
                    for(Token decl:Optional.<Collection<Token>>ofNullable((Collection<Token>)token.getAttribute("declaration-of")).orElseGet(Collections::emptyList)){
                        @SuppressWarnings("unchecked")
                        Collection<IPositionInfo> spec = (Collection<IPositionInfo>)decl.getAttribute("specification-of");
                        specifications.addAll(spec);
                    }
                }
                for(IPositionInfo spec:specifications){
                    // For example, a specification at offset 5 with end offset 12 contributes
                    // sourceText characters 5..11.
                    builder.appendI(sourceText.substring(spec.getOffset(), spec.getEndOffset()));
                    builder.appendBr();
                }
                return builder.toString();
            }
            // Tokens that are neither modelled nor aliases get no hover text.
            return "";
        }

        @Override
        @SuppressWarnings("deprecation")
        public IRegion getHoverRegion(ITextViewer textViewer, int offset) {
            IDocument document = textViewer.getDocument();
            try {
                // The first position whose range includes the offset wins and is returned
                // unchanged. For example, position 10 with length 5 covers offsets 10..14. A
                // missing category is logged, and annotations are tried next.
                for (Position position : document.getPositions("_sql_hyperlink")) {
                    if(position.includes(offset))
                        return (IRegion) position;
                }
            } catch (BadPositionCategoryException e) {
                Logger.getLogger(getClass()).error(e);
            }
            
            IAnnotationModel model = ((SourceViewer)textViewer).getAnnotationModel();
            if(model instanceof IAnnotationModelExtension2) {
                // the last annotation found at the offset is used
                Iterator<Annotation> annotationIterator = ((IAnnotationModelExtension2)model).getAnnotationIterator(offset, 1, true, true);
                Annotation annotation = null;
                Position position = null;
                while(annotationIterator.hasNext()) {
                    Annotation annotationItem = annotationIterator.next();
                    Position annotationPosition = model.getPosition(annotationItem);
                    annotation = annotationItem;
                    position = annotationPosition;
                }
                if(annotation instanceof SyntaxErrorAnnotation
                && position != null) {
                    IMessageInfo message = ((SyntaxErrorAnnotation)annotation).getMessage();
                    // A region is made only when the message has at least one replacement or
                    // expected token, the same sources the panel builds links from. Otherwise no
                    // hover region is returned.
                    if(!(message.getAssistInfo().getReplacements().isEmpty() 
                    && message.getExpectedTokens().isEmpty())
                    ) {
                        return new AnnotationRegion(annotation, position.getOffset(), position.getLength());
                    }
                }
            }

            return null;
        }

        @Override
        public String getInformation(ITextViewer textViewer, IRegion region) {
            String text = getHoverInfo(textViewer, region);
            // Text is wrapped as an HTML document through StringInfo only when a browser is
            // available; otherwise it is returned raw.
            return HtmlDocumentSupport.isBrowserAvailable(null) ? new StringInfo(text).getDoc() : text;
        }

        @Override
        public IInformationControlCreator getInformationPresenterControlCreator() {
            return controlCreator;
        }

        @Override
        public IRegion getSubject(ITextViewer textViewer, int offset) {
            // The information subject is the same region the hover uses.
            return getHoverRegion(textViewer, offset);
        }

        @Override
        public Object getHoverInfo2(ITextViewer textViewer, IRegion hoverRegion) {
            // Returns the same string as getHoverInfo, so the extended hover gets no richer
            // object.
            return getHoverInfo(textViewer, hoverRegion);
        }

}
