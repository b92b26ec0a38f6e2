/*
 * Inline SWT cell editor for a result grid cell: a single-line StyledText inside a SourceViewer
 * with content assist, beside a small button that cancels inline editing and asks the popup
 * support viewer to open the popup editor for the same activation event. Every modification is run
 * through the validator; the result colours the text as valid or invalid, sets the error shown in
 * a hover tooltip, and updates the valid flag that guards commits. Enter commits when valid and no
 * assist session is open, Tab commits and posts a Tab key, losing focus commits only when valid
 * and no assist session is open, and Esc cancels. The caActive flag, driven by content assist
 * session callbacks, keeps these paths from committing while the proposal list is in use;
 * doGetValue converts the final text with the column's data type convertor.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.ui.EGridItemStyle;
import com.raldaro.toad.ui.actions.AbstractCommonEclipseTextAction;
import com.raldaro.toad.ui.actions.CopyAction;
import com.raldaro.toad.ui.actions.CutAction;
import com.raldaro.toad.ui.actions.PasteAction;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.CompletionProposalAdapter;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.IFunctionalSelectionAdaptee;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

public class DataModelCellEditor extends CellEditor {

    /**
     * Column, data model, convertor, validator, listeners, colours and popup viewer for this cell,
     * all read from here rather than stored separately.
     */
    private final DataModelCellEditorInput input;
    private static final int DEFAULT_STYLE = SWT.SINGLE;

    private static final int BUTTON_SIZE = 14;

    /**
     * True between assistSessionStarted and assistSessionEnded; while set, Enter and focus loss do
     * not commit, so those keys and clicks belong to the proposal list.
     */
    private boolean caActive = false;

    protected StyledText text;
    protected SourceViewer textViewer;

    private Composite editorComposite;
    /**
     * Kept as one instance because each evaluation of a method reference yields a new object;
     * doSetValue must remove and re-add this exact listener.
     */
    private final ModifyListener modifyListener;
    /**
     * Remembered so doSetFocus can tell a typed-character activation and so the popup button can
     * forward the same event.
     */
    private ColumnViewerEditorActivationEvent lastActivationEvent;

    /**
     * The style is set before create(parent), and the validator after it, so the validator is in
     * place before any modification of the created text runs isCorrect.
     */
    public DataModelCellEditor(Composite parent, DataModelCellEditorInput input) {
        setStyle(DEFAULT_STYLE);
        this.input = input;
        modifyListener = this::modifyListenerCallback;
        create(parent);
        setValidator(input.getValidator());
    }

    /**
     * Context menu with cut, copy and paste bound to the text viewer, a separator, then the
     * workbench select-all command.
     */
    private Menu createContextMenu() {
        final MenuManager menuManager = new MenuManager();
        final List<AbstractCommonEclipseTextAction> actions = new ArrayList<>(3);
        actions.add(new CutAction(null, textViewer));
        actions.add(new CopyAction(null, textViewer));
        actions.add(new PasteAction(null, textViewer));
        for (Action a : actions) {
            menuManager.add(a);
        }

        menuManager.add(new Separator());
        menuManager.add(CommandContributionItemFactory.SELECT_ALL.create());
        final Menu menu = menuManager.createContextMenu(text);
        // Each time the menu opens, the three text actions refresh their state so enablement
        // matches the current selection and clipboard.
        menu.addMenuListener(new MenuAdapter() {
            @Override
            public void menuShown(MenuEvent e) {
                for (AbstractCommonEclipseTextAction action : actions) {
                    action.update();
                }
            }
        });

        return menu;
    }

    /**
     * Resets the colour left by any earlier invalid edit, stores the event, activates, then seeds
     * the text from a typed key.
     */
    @Override
    public void activate(ColumnViewerEditorActivationEvent activationEvent) {
        setValidState();
        lastActivationEvent = activationEvent;
        super.activate(activationEvent);
        processKeyActivation(activationEvent);
    }

    /**
     * When the event type is 1 and the source is a key press of a printable character other than
     * DEL, that character becomes the whole text, e.g. typing "7" starts editing with "7"; this
     * goes through the modify listener and so is validated.
     */
    private void processKeyActivation(ColumnViewerEditorActivationEvent activationEvent) {
        if (activationEvent.eventType == 1 &&
                activationEvent.sourceEvent instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) activationEvent.sourceEvent;
            if (keyEvent.character >= ' ' && keyEvent.character != SWT.DEL) {
                String newValue = String.valueOf(keyEvent.character);
                text.setText(newValue);
            }

        }
    }

    /**
     * Two-column grid holding the text and the button with no spacing; margins are 1 pixel on Mac
     * and 2 left, 5 right, 1 top elsewhere, with 1 at the bottom on both.
     */
    @Override
    protected Control createControl(Composite parent) {
        editorComposite = new Composite(parent, SWT.FLAT);
        editorComposite.setBackground(editorComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        if (Util.isMac()) {
            layout.marginLeft = 1;
            layout.marginRight = 1;
            layout.marginTop = 1;
        } else {
            layout.marginLeft = 2;
            layout.marginRight = 5;
            layout.marginTop = 1;
        }
        layout.marginBottom = 1;
        editorComposite.setLayout(layout);
        createText(editorComposite);
        createButton(editorComposite);
        editorComposite.addPaintListener(this::drawFrame);
        return editorComposite;
    }

    /**
     * Subtracting 1 keeps the black frame inside the composite: for a 100 by 20 composite the
     * rectangle spans pixels 0 to 99 and 0 to 19.
     */
    private void drawFrame(PaintEvent e) {
        Display display = text.getDisplay();
        e.gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
        e.gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        e.gc.drawRectangle(0, 0, ((Composite) e.widget).getSize().x - 1, ((Composite) e.widget).getSize().y - 1);
    }

    /**
     * The button stays a fixed 14 by 14 at the end of the row; it shows the edit image except on
     * Mac, and its tooltip is the popup caption.
     */
    private void createButton(Composite parent) {
        Button button = new Button(parent, SWT.FLAT | SWT.NO_FOCUS | SWT.PUSH);
        if (!Util.isMac()) {
            button.setImage(ImageAdapter.EDIT.getImage());
        }
        button.setToolTipText(input.getPopupEditButtonCaption());
        GridData data = new GridData(SWT.END, SWT.CENTER, false, true);
        data.heightHint = BUTTON_SIZE;
        data.widthHint = BUTTON_SIZE;
        button.setLayoutData(data);
        button.addSelectionListener(new FunctionalSelectionAdapter((IFunctionalSelectionAdaptee) this::openCellPopupEditor));
        // Blocks every traversal from the button so Tab or arrow keys cannot move focus out of the
        // editor through it.
        button.addTraverseListener(e -> {
            e.doit = false;
        });
    }

    /**
     * The event is read before cancelling, so the popup opens for the activation that started this
     * edit; cancelling first drops the typed text instead of committing it.
     */
    private void openCellPopupEditor() {
        ColumnViewerEditorActivationEvent event = lastActivationEvent;
        fireCancelEditor();
        deactivate();
        if (input.getPopupSupportViewer() != null) {
            input.getPopupSupportViewer().triggerPopupEditorActivationEvent(event);
        }
    }

    /**
     * Builds the source viewer that hosts the text, wires content assist, layout, context menu,
     * error tooltip and listeners.
     */
    private void createText(Composite parent) {
        SourceViewerConfiguration fConfiguration = new SourceViewerConfiguration() {

            @Override
            public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
                ContentAssistant ca = new ContentAssistant();
                // Passing focusLost as the refresh callback means an applied proposal commits the
                // cell when the resulting value is valid.
                IContentAssistProcessor cap = new DataModelCellContentAssistProcessor(
                        DataModelCellEditor.this::focusLost,
                        input.getColumn(), input.getColumnIndex(), input.getDataModel()
                );
                // Registered for the default document content type, the only partition of this
                // plain Document.
                ca.setContentAssistProcessor(cap, "__dftl_partition_content_type");
                ca.setInformationControlCreator(getInformationControlCreator(sourceViewer));

                // With a zero delay and every printable character as a trigger, the proposal list
                // opens on each keystroke.
                ca.enableAutoActivation(true);
                ca.setAutoActivationDelay(0);
                ca.addCompletionListener(new CompletionProposalAdapter() {
                    @Override
                    public void assistSessionStarted(ContentAssistEvent event) {
                        caActive = true;
                    }

                    @Override
                    public void assistSessionEnded(ContentAssistEvent event) {
                        caActive = false;
                        // If focus left the text while the list was open, the text focus listener
                        // skipped its commit because caActive was true, so the commit happens
                        // here, but only for a valid value.
                        if (!text.isFocusControl() && isValueValid()) {
                            DataModelCellEditor.this.focusLost();
                        }
                    }

                    @Override
                    public void applied(ICompletionProposal proposal) {
                        super.applied(proposal);
                        Event e = new Event();
                        e.widget = textViewer.getTextWidget();
                        ModifyEvent modifyEvent = new ModifyEvent(e);
                        modifyListenerCallback(modifyEvent);
                    }
                });
                return ca;
            }
        };

        textViewer = new SourceViewer(parent, null, null, false, SWT.SINGLE);
        textViewer.configure(fConfiguration);
        textViewer.setDocument(new Document());
        text = textViewer.getTextWidget();
        GridDataFactory.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .applyTo(text);
        // The error tooltip appears only while the value is invalid and shows the current error
        // message.
        text.setFocus();
        text.setMenu(createContextMenu());
        new DefaultToolTip(text, ToolTip.NO_RECREATE, false) {
            @Override
            protected boolean shouldCreateToolTip(Event event) {
                return !isValueValid();
            }

            @Override
            protected String getText(Event event) {
                return getErrorMessage();
            }
        };

        addTextListeners();
    }

    /**
     * Commits only when the last validation passed; an invalid value keeps the editor open.
     */
    @Override
    protected void focusLost() {
        if (isValueValid())
            super.focusLost();
    }

    /**
     * The Esc key is posted to the display queue rather than dispatched, so it is handled after
     * the current listener returns.
     */
    private void closeProposalAssistent() {
        Event event = new Event();
        event.type = SWT.KeyDown;
        event.keyCode = SWT.ESC;
        text.getDisplay().post(event);
    }

    private void skipToNextCell() {
        Event event = new Event();
        event.type = SWT.KeyDown;
        event.keyCode = SWT.TAB;
        text.getDisplay().post(event);
    }

    /**
     * Every traversal is vetoed; only Tab acts, committing the value and posting a Tab key, after
     * first posting Esc to close an open proposal list.
     */
    private void addTextListeners() {
        text.addListener(SWT.Traverse, event -> {
            event.doit = false;
            if (event.keyCode == SWT.TAB) {
                if (caActive) {
                    closeProposalAssistent();
                    fireApplyEditorValue();
                    skipToNextCell();
                } else {
                    fireApplyEditorValue();
                    skipToNextCell();
                }
            }
        });
        text.addVerifyKeyListener(this::verifyKeyCallback);
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!caActive) {
                    DataModelCellEditor.this.focusLost();
                }
            }
        });
        text.addModifyListener(modifyListener);
        // Column verify listeners from the input are added after the modify listener and can
        // reject typed characters before they reach the text.
        for (VerifyListener listener : input.getVerifyListeners()) {
            text.addVerifyListener(listener);
        }
    }

    /**
     * Esc cancels and is consumed; Enter with no proposal list open commits and deactivates when
     * valid, and is consumed either way, so an invalid value leaves the editor open with its text.
     */
    private void verifyKeyCallback(VerifyEvent e) {
        if (e.character == SWT.ESC) {
            fireCancelEditor();
            e.doit = false;
            return;
        }

        if (e.character == SWT.CR && !caActive) {
            if (isValueValid()) {
                fireApplyEditorValue();
                deactivate();
            }
            e.doit = false;
        }
    }

    /**
     * Restores the valid colour after cancelling so the next activation does not start in the
     * invalid colour.
     */
    @Override
    protected void fireCancelEditor() {
        super.fireCancelEditor();
        setValidState();
    }

    /**
     * Old validity is the flag from the previous check and new validity comes from isCorrect,
     * which runs the validator and sets its message; the valid colour is restored only on an
     * invalid to valid change, and valueChanged stores the new flag that focusLost, Enter and the
     * tooltip read.
     */
    protected void modifyListenerCallback(ModifyEvent e) {
        String value = text.getText();
        if (value == null) {
            value = "";
        }
        Object typedValue = value;
        boolean oldValidState = isValueValid();
        boolean newValidState = isCorrect(typedValue);
        if (!newValidState) {
            setInvalidState(typedValue);
        } else if (!oldValidState) {
            setValidState();
        }

        valueChanged(oldValidState, newValidState);
    }

    /**
     * Formats the validator's message together with the rejected text into the message the tooltip
     * shows.
     */
    private void setInvalidState(Object newValue) {
        ErrorMessageFormatter formatter = new ErrorMessageFormatter(
                getErrorMessage(), newValue.toString());
        setErrorMessage(formatter.format());
        setInvalidColor();
    }

    private void setValidState() {
        setValidColor();
    }

    private void setValidColor() {
        text.setForeground(input.getColorFontHelper().getForegroundColor(EGridItemStyle.DATA, false));
    }

    private void setInvalidColor() {
        text.setForeground(input.getColorFontHelper().getForegroundColor(EGridItemStyle.INVALID, false));
    }

    /**
     * Text the convertor cannot parse yields null rather than an exception.
     */
    @Override
    protected Object doGetValue() {
        try {
            return input.getDataTypeConvertor().convertTextToValue(text.getText());
        } catch (DbDataTypeParseException e) {
            return null;
        }
    }

    /**
     * After a typed-character activation the caret goes to the end of that character so the next
     * key appends; otherwise the whole text is selected so typing replaces it.
     */
    @Override
    protected void doSetFocus() {
        if (!processKeyActivationFocus()) {
            if (text != null) {
                text.selectAll();
                text.setFocus();
            }
        }
    }

    /**
     * Example: activation by typing "a" leaves the text "a"; if it is still "a" the caret moves to
     * offset 1 and true is returned.
     */
    private boolean processKeyActivationFocus() {
        if (lastActivationEvent.eventType == 1 &&
                lastActivationEvent.sourceEvent instanceof KeyEvent) {
            KeyEvent keyEvent = (KeyEvent) lastActivationEvent.sourceEvent;
            if (keyEvent.character >= ' ' && keyEvent.character != SWT.DEL) {
                String newValue = String.valueOf(keyEvent.character);
                if (text.getText().equals(newValue)) {
                    text.setCaretOffset(text.getText().length());
                    text.setFocus();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only String values are shown; the modify listener is detached meanwhile so loading a value
     * does not validate it or fire valueChanged.
     */
    @Override
    protected void doSetValue(Object value) {
        if (text != null) {
            if (value instanceof String) {
                text.removeModifyListener(modifyListener);
                text.setText((String) value);
                text.addModifyListener(modifyListener);
            }
        }
    }

    public String getSelectedText() {
        return text.getSelectionText();
    }

    /**
     * Opens the proposal list on demand, but only when the viewer reports the operation as
     * available.
     */
    public void openProposals() {
        if (textViewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
            textViewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
        }
    }
}
