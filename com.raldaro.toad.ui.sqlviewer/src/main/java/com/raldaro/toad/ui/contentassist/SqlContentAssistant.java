/*
 * Sets up a SQL content assistant on install: it registers a completion listener, follows three
 * preference keys, and tunes the popup and its sorting. After a proposal is applied, a UI-thread
 * task runs evaluateAutoActivation, which updates a stack of back-template entries, moves the used
 * model to the front of a recent list and reopens the popup for auto-assist templates. A custom
 * key listener decides which keys forget the remembered proposal, hide the popup or reach the base
 * auto-assist handling. uninstall detaches both listeners that install added.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.contentassist.comparator.CompletionComparatorFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.BackTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ContentAssistModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ISqlTemplate;
import com.raldaro.toad.util.string.Str;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public class SqlContentAssistant extends ContentAssistant implements IHideableContentAssist {

    /**
     * Recent-model list capped at 50. Duplicates are judged by ContentAssistModel's equality, and
     * that class defines no equals, so only the same instance counts.
     */
    static class LimitedModelQueue extends LinkedList<ContentAssistModel> {

        private static final long serialVersionUID = 1L;
        private final int limit = 50;

        @Override
        public boolean add(ContentAssistModel o) {
            // A present entry is moved to the tail; while over the limit, entries are dropped from
            // the head, so the head holds the oldest. Always returns true.
            if (contains(o)) {
                remove(o);
            }
            super.add(o);

            while (size() > limit) {
                super.remove();
            }

            return true;
        }
    }

    /**
     * One back-template record: the prefix typed before a proposal was inserted and the pattern
     * that proposal inserted.
     */
    private static class BackTemplateValue {
        String prefixBefore;
        String usedPattern;

        BackTemplateValue(String prefixBefore, String usedPattern) {
            this.prefixBefore = prefixBefore;
            this.usedPattern = usedPattern;
        }
    }

    private ICompletionListener completionListener;
    private IPropertyChangeListener preferenceListener;
    private IPreferenceStore preferenceStore;
    /**
     * Last applied SQL proposal; cleared by ESC and by most non-alphanumeric keys, and read by
     * evaluateAutoActivation.
     */
    private ISqlCompletionProposal lastUsedProposal = null;
    private final LimitedModelQueue lastUsedModels = new LimitedModelQueue();
    /**
     * Used as a stack: push and pollFirst work on the head, and pollLast trims the oldest entry
     * past 50.
     */
    private final LinkedList<BackTemplateValue> backTemplateValues = new LinkedList<>();
    private String currentPrefix;
    /**
     * Shared by reference with the listener's animation thread, which reads it while a session is
     * open.
     */
    private Set<String> loadingMessages = new HashSet<>();
    private boolean autoActivationOn = true;
    /**
     * Checked by the deferred task in setLastUsedProposal, so evaluation is skipped once uninstall
     * has run.
     */
    private boolean installed = false;

    public boolean isAutoActivationOn() {
        return autoActivationOn;
    }

    public ISqlCompletionProposal getUsedProposal() {
        return lastUsedProposal;
    }

    @Override
    public void install(final ITextViewer textViewer) {
        // The base install runs first, so the completion listener and settings below are applied
        // to an installed assistant.
        super.install(textViewer);
        this.installed = true;
        enableColoredLabels(true);
        completionListener = new SqlCompletionProposalListener(textViewer, this);
        addCompletionListener(completionListener);
        // Reads the new value from EdgePreferences, not from the event, and ignores every other
        // property.
        preferenceListener = event -> {
            String property = event.getProperty();
            if (property.equals("autoActivationEnabled")) {
                // enable or disable auto activation
                enableAutoActivation(EdgePreferences.getInstance().isAutoActivationEnabled());
            } else if (property.equals("insertSingleProposal")) {
                // enable or disable auto insertion when only one proposal is available
                enableAutoInsert(EdgePreferences.getInstance().isInsertSingleProposal());
            } else if (property.equals("autoActivationDelay")) {
                // set auto activation delay
                setAutoActivationDelay(EdgePreferences.getInstance().getAutoActivationDelay());
            }
        };

        preferenceStore = EdgePreferencesStore.getInstance();
        preferenceStore.addPropertyChangeListener(preferenceListener);

        // These defaults are set after the listener is registered, so insertSingleProposal stays
        // off until that preference changes.
        setRepeatedInvocationMode(true);
        setStatusLineVisible(true);
        setShowEmptyList(false);
        enableAutoInsert(false);
        setProposalPopupOrientation(10);
        setSorter(CompletionComparatorFactory.createComparator());
    }

    @Override
    public boolean isProposalPopupActive() {
        return super.isProposalPopupActive();
    }

    @Override
    public void uninstall() {
        installed = false;
        // Listeners are removed before the base uninstall, and the recent-model list is emptied.
        removeCompletionListener(completionListener);
        preferenceStore.removePropertyChangeListener(preferenceListener);
        lastUsedModels.clear();
        super.uninstall();
    }

    @Override
    protected AutoAssistListener createAutoAssistListener() {
        return new SqlAutoAssistListener();
    }

    class SqlAutoAssistListener extends AutoAssistListener {

        SqlAutoAssistListener() {
            super();
        }

        @Override
        public void keyPressed(final KeyEvent e) {
            // Checks run in order: ESC only forgets the proposal; excluded keys skip all handling,
            // the base listener included; a plain space hides the popup; any other key reaches
            // super.keyPressed. Typing '.' forgets the proposal, hides the popup, then goes to the
            // base listener.
            if (e.keyCode == SWT.ESC) {
                lastUsedProposal = null;
            } else if (isExcludedCharacterPressed(e)) {
                /* pre ENTER, RETURN, TAB, TAB, ctrl+i a pod - nebude sa vykonavat nase nastavenie*/
            } else if (isSpaceWithoutModifierPressed(e)) {
                /* zatvori popupwindow, ked stlacime space bez ctrl*/
                hide();
            } else {
                if (e.keyCode == SWT.BS || Character.isLetterOrDigit((char) e.keyCode)) {
                    // we do not take into account numbers and character for deleting the lastUsedProposal
                } else {
                    lastUsedProposal = null;
                }
                if ('.' == (char) e.keyCode) {
                    // a dot closes the current popup
                    hide();
                }
                // Ctrl+Space turns autoActivationOn back on before the base listener sees the key.
                if ((e.stateMask & SWT.CONTROL) != 0 && e.keyCode == 32) {
                    autoActivationOn = true;
                }

                /* MACOSX workaround */
                if ("macosx".equals(Platform.getOS()) && (e.stateMask & SWT.CONTROL) != 0 && e.keyCode == 32) {
                    e.character = ' ';
                }

                super.keyPressed(e);
            }
        }

        private boolean isExcludedCharacterPressed(KeyEvent e) {
            // Enter, arrows, Tab, line feed, Backspace, ';', Delete and page or line navigation
            // keys.
            if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN
                    || e.keyCode == SWT.ARROW_RIGHT || e.keyCode == SWT.ARROW_LEFT || e.keyCode == SWT.TAB || e.keyCode == SWT.LF
                    || e.keyCode == SWT.BS || e.keyCode == ';' || e.keyCode == SWT.DEL || e.keyCode == SWT.HOME
                    || e.keyCode == SWT.END || e.keyCode == SWT.PAGE_DOWN || e.keyCode == SWT.PAGE_UP) {
                return true;
            } else {
                return false;
            }
        }

        private boolean isSpaceWithoutModifierPressed(KeyEvent e) {
            // Any space with Ctrl held is not matched, so Ctrl+Space falls through to the base
            // listener.
            if ((e.stateMask & SWT.CONTROL) == 0 && (e.keyCode == 32 || e.keyCode == SWT.SPACE)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public LinkedList<ContentAssistModel> getLastUsedModels() {
        return lastUsedModels;
    }

    public BackTemplate getBackTemplate() {
        BackTemplateValue value = backTemplateValues.peek();
        // Offered only when the prefix now equals the pattern last inserted: after "emp" was
        // completed to "employees", prefix "employees" gives a BackTemplate built from "employees"
        // and "emp".
        if (value != null && value.usedPattern.equals(currentPrefix) && !Str.isEmpty(currentPrefix)) {
            return new BackTemplate(currentPrefix, value.prefixBefore);
        } else {
            return null;
        }
    }

    @Override
    public String showPossibleCompletions() {
        autoActivationOn = true;
        // Forgets the last auto activation, shortly after which the assistant refuses to show
        // proposals: a load ending then would leave its popup at "Loading..." for good.
        possibleCompletionsClosed();
        return super.showPossibleCompletions();
    }

    public void setPrefix(String prefix) {
        this.currentPrefix = prefix;
    }

    public void setLoadingMessages(Set<String> loadingMessages) {
        // The set is stored, not copied; the animation thread sees later changes made to it.
        this.loadingMessages = loadingMessages;
    }

    public Set<String> getLoadingMessages() {
        return this.loadingMessages;
    }

    public void setAutoActivation(boolean autoActivation) {
        this.autoActivationOn = autoActivation;
    }

    public void updateLastUsedModels(final Template template) {
        if (template instanceof ContentAssistModelTemplate) {
            ContentAssistModel lastUsedModel = ((ContentAssistModelTemplate) template).getContentAssistModel();
            if (lastUsedModel != null) {
                // Goes to the front of the list; an existing entry is removed first and entries
                // beyond the 50 limit are dropped from the end.
                lastUsedModels.remove(lastUsedModel);
                lastUsedModels.add(0, lastUsedModel);
                // Trims from the tail here, the reverse of LimitedModelQueue.add, which trims from
                // the head.
                while (lastUsedModels.size() > lastUsedModels.limit) {
                    lastUsedModels.removeLast();
                }
            }
        }
    }

    void setLastUsedProposal(final ISqlCompletionProposal proposal) {
        this.lastUsedProposal = proposal;
        // Deferred to the UI thread; the proposal may already have been replaced or cleared by
        // then, as evaluation reads the field when it runs.
        E4Services.getUISynchronize().asyncExec(() -> {
            if (installed) {
                evaluateAutoActivation();
            }
        });
    }

    public void evaluateAutoActivation() {
        if (lastUsedProposal != null) {
            Template t = lastUsedProposal.getSqlTemplate();

            /* Manage name spaces - start */
            if (currentPrefix != null && !Str.isEmpty(t.getPattern())) {
                // we are not an instance of BackTemplate so, if something was
                // inserted we can explore back template by adding it in to BackTemplateValues list
                if (!(t instanceof BackTemplate)) {
                    // Records the prefix before insertion, so getBackTemplate can later offer a
                    // step back to it.
                    backTemplateValues.push(new BackTemplateValue(currentPrefix, t.getPattern()));
                } else { // we are an instance of BackTemplate
                    // Applying a back template consumes the newest record, so repeated backs
                    // unwind in reverse order.
                    backTemplateValues.pollFirst();
                }
                if (backTemplateValues.size() > 50) {
                    backTemplateValues.pollLast();
                }
            }
            /* Manage name spaces - end */

            // manage last used models
            updateLastUsedModels(t);

            // Only templates flagged for auto assist reopen the popup, via
            // showPossibleCompletions, which also sets autoActivationOn.
            if (t instanceof ISqlTemplate && ((ISqlTemplate) t).isAutoAssist()) {
                showPossibleCompletions();
            }
        }
    }

    @Override
    public String showContextInformation() {
        // the context information shortcut re-evaluates auto activation instead of showing context information
        evaluateAutoActivation();
        // Returns an empty string instead of an error message.
        return "";
    }

    @Override
    public void requestHide() {
        // Hides only when the proposal popup is open.
        if (isProposalPopupActive()) {
            hide();
        }
    }

}
