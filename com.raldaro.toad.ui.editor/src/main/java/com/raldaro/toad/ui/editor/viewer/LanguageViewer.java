/*
 * An abstract folding source viewer: subclasses supply the viewer configuration and the document
 * provider, and the code here wires up decorations, rulers and folding. setInput accepts only an
 * ISourceEditorInput. It stores the input's connector, configures the viewer, rebuilds decoration
 * support, adds cursor listeners, loads the document and annotation model, and then installs
 * folding and the ruler columns. init applies the editor font from the injected font registry and
 * adds a listener that reapplies it when that font changes. handleDispose removes that listener
 * again.
 */
package com.raldaro.toad.ui.editor.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.MessageSeverity;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import javax.inject.Inject;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.text.source.AnnotationRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.LineNumberChangeRulerColumn;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionSupport;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.AnnotationPreference;
import org.eclipse.ui.texteditor.DefaultRangeIndicator;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.SourceViewerDecorationSupport;

public abstract class LanguageViewer extends ProjectionViewer
{
    /**
     * Comma-separated red, green and blue components, written as a string into the editors
     * preference store for the current-line highlight.
     */
    private static final String CURRENT_LINE_COLOR_RGB = "232,242,254";
    private static final String CURRENT_LINE = "currentLine";
    private static final String CURRENT_LINE_COLOR = "currentLineColor";
    /**
     * The print margin keys are only handed to the decoration support and never written here, so
     * the margin follows whatever the preference store already holds.
     */
    private static final String PRINT_MARGIN = "printMargin";
    private static final String PRINT_MARGIN_COLOR = "printMarginColor";
    private static final String PRINT_MARGIN_COLUMN = "printMarginColumn";

    /**
     * Used both to look up the font in the registry and to filter which registry change events
     * reapply the font.
     */
    private static final String EDITOR_FONT = "com.raldaro.toad.theme.editorFont";
    private final IOverviewRuler overviewRuler;

    /**
     * Filled by injection, so it is null until the injector has run; setFont, init and
     * handleDispose all dereference it.
     */
    @Inject
    private FontRegistry jfaceFontRegistry;
    @Inject
    private ColorRegistry jfaceColorRegistry;
    private IPropertyChangeListener jfaceRegistryChangeListener;

    private final IAnnotationAccess annotationAccess;
    private SourceViewerDecorationSupport viewerDecorationSupport;
    private IConnector connector;
    protected ProjectionAnnotationModel annotationModel;

    /**
     * The overview ruler and annotation access are kept because the getters below hand them to the
     * decoration and projection support created in setInput.
     */
    public LanguageViewer(Composite parent, IVerticalRuler verticalRuler,
            IOverviewRuler overviewRuler, IAnnotationAccess annotationAccess, boolean showsAnnotationOverview, int styles)
    {
        super(parent, verticalRuler, overviewRuler, showsAnnotationOverview, styles);
        this.annotationAccess = annotationAccess;
        this.overviewRuler = overviewRuler;
    }

    private void setFont()
    {
        Font font = jfaceFontRegistry.get(EDITOR_FONT);
        getTextWidget().setFont(font);
    }

    public abstract TextSourceViewerConfiguration createConfiguration();

    public abstract IDocumentProvider createDocumentProvier(ISourceEditorInput editorInput);

    public void setInput(Object input)
    {
        // Any other input type is silently ignored and leaves the viewer unchanged.
        if (!(input instanceof ISourceEditorInput))
            return;
        ISourceEditorInput editorInput = (ISourceEditorInput) input;

        this.connector = editorInput.getConnector();
        configure(createConfiguration());
        IDocumentProvider documentProvider = createDocumentProvier(editorInput);

        // Any previous decoration support is disposed before a new one is built, so a repeated
        // setInput does not leave the old painters installed.
        if (viewerDecorationSupport != null)
            viewerDecorationSupport.dispose();
        viewerDecorationSupport = new SourceViewerDecorationSupport(this, getOverviewRuler(), getAnnotationAccess(), EditorsUI.getSharedTextColors());
        configureSourceViewerDecorationSupport(viewerDecorationSupport);

        initListeners();

        // Folding and the ruler columns are set up only after the document is set, so the
        // projection toggle and the projection annotation model work on the newly loaded document.
        setDocument(documentProvider.getDocument(editorInput), documentProvider.getAnnotationModel(editorInput));
        initProjectionSupport();
        initVerticalRuler();
        showAnnotations(true);
    }

    protected void configureSourceViewerDecorationSupport(SourceViewerDecorationSupport support)
    {
        // Preferences are registered through the field, which setInput has just assigned to the
        // same object passed in as support.
        for (AnnotationPreference annotationPreference : AnnotationPreferenceFactory.getAnnotationPreference())
            this.viewerDecorationSupport.setAnnotationPreference(annotationPreference);
        IPreferenceStore preferenceStore = EditorsUI.getPreferenceStore();
        // Overwrites the shared editors store on every call, so the current-line highlight is
        // always on with this color, whatever was stored before.
        preferenceStore.setValue(CURRENT_LINE, true);
        preferenceStore.setValue(CURRENT_LINE_COLOR, CURRENT_LINE_COLOR_RGB);

        support.setCursorLinePainterPreferenceKeys(CURRENT_LINE, CURRENT_LINE_COLOR);
        support.setMarginPainterPreferenceKeys(PRINT_MARGIN, PRINT_MARGIN_COLOR, PRINT_MARGIN_COLUMN);

        // install reads the keys registered above from the store, so all setter calls must come
        // before it.
        support.install(preferenceStore);
    }

    private void initVerticalRuler()
    {
        // A viewer built without a vertical ruler gets no annotation or line number columns;
        // otherwise the ruler must be a CompositeRuler for the cast to succeed.
        if (getVerticalRuler() == null)
            return;

        // annotation column showing message severity markers
        AnnotationRulerColumn annotationRulerColumn = new AnnotationRulerColumn(12, getAnnotationAccess());
        // A 12-pixel annotation column at index 0; it paints only the annotation types added to it
        // below.
        getCompositeVerticalRuler().addDecorator(0, annotationRulerColumn);

        // Registers each severity's string id, plus the generic unknown type, as a type this
        // column will paint.
        for (MessageSeverity severity : MessageSeverity.values())
        {
            annotationRulerColumn.addAnnotationType(severity.stringId);
        }
        annotationRulerColumn.addAnnotationType("org.eclipse.text.annotation.unknown");

        LineNumberChangeRulerColumn lnColumn = new LineNumberChangeRulerColumn(EditorsUI.getSharedTextColors());
        lnColumn.setFont(getTextWidget().getFont());
        // The line number color comes from the editors preference store under lineNumberColor.
        RGB rgb = CommonColorRegistry.getColorFromStore(EditorsUI.getPreferenceStore(), "lineNumberColor");
        Color lineNumberColor = CommonColorRegistry.getColor(rgb);
        lnColumn.setForeground(lineNumberColor);
        getCompositeVerticalRuler().addDecorator(1, lnColumn);

    }

    private void initProjectionSupport()
    {
        ProjectionSupport projectionSupport = new ProjectionSupport(this, getAnnotationAccess(), EditorsUI.getSharedTextColors());
        projectionSupport.install();

        setRangeIndicator(new DefaultRangeIndicator());
        // Projection starts off after installation, so toggling it here switches folding on;
        // annotationModel stays null until this runs.
        doOperation(ProjectionViewer.TOGGLE);
        annotationModel = getProjectionAnnotationModel();
    }

    private void initListeners()
    {
        // Selection changes, mouse button releases and key presses all go to the same cursor hook.
        addSelectionChangedListener(event -> handleCursorPositionChanged());
        getTextWidget().addMouseListener(new MouseAdapter()
        {
            public void mouseUp(MouseEvent e)
            {
                handleCursorPositionChanged();
            }
        });
        getTextWidget().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                handleCursorPositionChanged();
            }
        });
    }

    /**
     * Empty hook that subclasses override to react to cursor movement.
     */
    public void handleCursorPositionChanged()
    {

    }

    public IAnnotationAccess getAnnotationAccess()
    {
        return annotationAccess;
    }

    public IOverviewRuler getOverviewRuler()
    {
        return overviewRuler;
    }

    public CompositeRuler getCompositeVerticalRuler()
    {
        // Throws ClassCastException if the viewer was given a vertical ruler that is not a
        // CompositeRuler.
        return (CompositeRuler) getVerticalRuler();
    }

    public IConnector getConnector()
    {
        // Null until setInput has accepted an ISourceEditorInput.
        return connector;
    }

    @Override
    protected void handleDispose()
    {
        // Disposing the decoration support and clearing the field ensures its painters are
        // released only once.
        if (viewerDecorationSupport != null)
        {
            viewerDecorationSupport.dispose();
            viewerDecorationSupport = null;
        }
        super.handleDispose();

        // Removes the listener that init added to both registries.
        jfaceFontRegistry.removeListener(jfaceRegistryChangeListener);
        jfaceColorRegistry.removeListener(jfaceRegistryChangeListener);
    }

    public void init()
    {
        setFont();
        // The same listener is added to the color registry, where it ignores every key except the
        // editor font.
        jfaceRegistryChangeListener = event -> {
            String key = event.getProperty();
            if (key.equals(EDITOR_FONT))
            {
                setFont();
            }
        };
        jfaceFontRegistry.addListener(jfaceRegistryChangeListener);
        jfaceColorRegistry.addListener(jfaceRegistryChangeListener);
    }
}
