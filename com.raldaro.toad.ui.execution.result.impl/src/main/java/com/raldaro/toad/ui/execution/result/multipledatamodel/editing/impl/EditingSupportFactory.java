/*
 * Builds the editing support for a statement's result. When the editing feature context is not
 * available, it returns the shared read-only support and does no analysis. Otherwise it creates a
 * statement analyzer and a single ColumnEditingSupportFactory that serves as both the in-place and
 * the popup factory. It also creates a ModifierControllerFactory injected from the Eclipse
 * context. These are wrapped in an EditingSupport, and its initial state is chosen by the editing
 * component.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.modifier.ModifierControllerFactory;
import com.raldaro.toad.execution.result.modifier.api.ModifierControllerDTO;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzer;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerFactory;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.ui.execution.result.editing.api.EditingSupportDTO;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.ReadOnlyEditingSupport;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class EditingSupportFactory {
    private final IStatementAnalyzerFactory factory;

    /**
     * Field-injected, so this factory must be injected into an Eclipse context before
     * createEditingSupport runs. The injection of the modifier controller factory reads from this
     * field.
     */
    @Inject
    private IEclipseContext context;

    public EditingSupportFactory(IStatementAnalyzerFactory factory) {
        this.factory = factory;
    }

    public IEditingSupport createEditingSupport(StatementAnalysisDTO input, EditingSupportDTO editingDTO, ModifierControllerDTO modificationDTO) {
        // The feature check decides between the full support and ReadOnlyEditingSupport.INSTANCE.
        // No analyzer is created for the read-only path.
        if (editingDTO.getEditingFeatureContext().isAvailable()) {
            IStatementAnalyzer analyzer = factory.createStatementAnalyzer(input);
            ColumnEditingSupportFactory columnSupportFactory = new ColumnEditingSupportFactory(editingDTO);

            ModifierControllerFactory modificationControllerFactory = new ModifierControllerFactory(modificationDTO);
            // Injects the controller factory's dependencies from this factory's context before the
            // support can use it.
            ContextInjectionFactory.inject(modificationControllerFactory, context);

            EditingSupport support = new EditingSupport(analyzer, columnSupportFactory,
                                                        columnSupportFactory, modificationControllerFactory, editingDTO.getEditingFeatureContext());
            // The first changeState sets the support's state. Until this call its delegating
            // methods have no state to forward to.
            support.changeState(createInitialState(editingDTO.getEditingComponent(), support));

            return support;
        } else {
            return createReadOnlyEditingSupport();
        }
    }

    private IEditingState createInitialState(EditingComponent editingComponent, EditingSupport support) {
        // TABLE_DETAIL starts in NoAnalysisWithouLicenceCheckState. Every other component,
        // including a null one, starts in WorksheetNoAnalysisState.
        if (EditingComponent.TABLE_DETAIL.equals(editingComponent)) {
            return new NoAnalysisWithouLicenceCheckState(support);
        }
        return new WorksheetNoAnalysisState(support);
    }

    public IEditingSupport createReadOnlyEditingSupport() {
        return ReadOnlyEditingSupport.INSTANCE;
    }
}
