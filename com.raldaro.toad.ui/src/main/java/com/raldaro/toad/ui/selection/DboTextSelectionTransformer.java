/*
 * Finds the text range of a database object's name inside parsed code units and returns it as an
 * editor text selection. The search walks units depth-first. It matches a unit by case-insensitive
 * name, then the unit's variables and exceptions, then its named children, and the first match
 * wins. For routines, a unit name match also needs matching parameters from argumentsProvider. The
 * shared instance gets them by converting the routine to a model, generating its create script and
 * parsing that script. With no match, the result is an empty selection.
 */
package com.raldaro.toad.ui.selection;

import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.INamedStatement;
import com.raldaro.toad.qp5.INamedUnit;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IParseUnit;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.util.functions.Try;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;

public class DboTextSelectionTransformer {

    private final Function<IRoutine, Collection<IDualToken>> argumentsProvider;

    private static class LazyHolder {
        /**
         * The JVM initializes the holder class, and so this instance, once on first getInstance
         * call.
         */
        private static final DboTextSelectionTransformer INSTANCE = new DboTextSelectionTransformer(element -> {
            IModelConvertor modelConvertor = (IModelConvertor) DatabaseSystemCoreFactories.getFactory(element.getConnector()).createModelConvertor();
            element.accept(modelConvertor);

            // If there is no model or script generation fails, the map yields null, the Optional
            // turns empty and an empty list is returned. isEqualArguments then accepts any unit
            // with the right name.
            return modelConvertor.getModel()
                    .map(model -> Try.ofFailable(() -> GeneratorProviderHelper.getInstance().getGenerator(model).getCreateScript(new HashMap<>())))
                    .map(tr -> tr.isSuccess() ? tr.getUnchecked() : null)
                    .map(parseRoutineParametersFromScript(element))
                    .orElse(new ArrayList<>());
        });

    }

    public static DboTextSelectionTransformer getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Package-private so code in this package can pass a different argument resolver.
     */
    DboTextSelectionTransformer(Function<IRoutine, Collection<IDualToken>> argumentsResolver) {
        this.argumentsProvider = argumentsResolver;
    }

    private boolean isSelectedException(INamedStatement exception, IDbo element) {
        return exception.getName().equalsIgnoreCase(element.getScriptName(false));
    }

    /**
     * Every resolved argument must exist in the unit by name with a case-insensitively equal data
     * type, for example NUMBER against number. Extra unit parameters are not checked, and an empty
     * argument list always matches.
     */
    private boolean isEqualArguments(INamedUnit unit, IRoutine element) {
        var convertedArguments = argumentsProvider.apply(element);

        for (var arg : convertedArguments) {
            var param = unit.getParameter(arg.getName());
            if (param == null) {
                return false;
            }

            if (!param.getDataType().equalsIgnoreCase(arg.getDataType())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Parses the full generated script, deep-parses it with ParserSetting.FULL, and takes the
     * parameters of the first chunk only. If the tree has no chunks, next() throws
     * NoSuchElementException.
     */
    private static Function<ScriptBuilder, Collection<IDualToken>> parseRoutineParametersFromScript(IRoutine element) {
        return script -> QP5.executeWithResult(element.getConnector().getLanguage(), l -> {
            IParseTree tree = l.parse(script.getScript(), 0, script.getScript().length());

            l.deepParse(tree, ParserSetting.FULL);

            IChunkInfo routineChunk = tree.getChunks().iterator().next();
            return routineChunk.getParameters();
        });
    }

    private boolean isSelectedParseUnit(INamedUnit unit, IDbo element) {
        boolean isEqualName = unit.getName().equalsIgnoreCase(element.getScriptName(false));

        // Only routines need the argument check, which tells overloads with the same name apart.
        if (isEqualName && element instanceof IRoutine) {
            return this.isEqualArguments(unit, (IRoutine) element);
        }

        return isEqualName;
    }

    private boolean isSelectedVariable(IDualToken parameter, IDbo element) {
        return parameter.getName().equalsIgnoreCase(element.getScriptName(false));
    }

    /**
     * TreeSet orders child units by their natural ordering, so children are searched in that order
     * and any that compare equal are kept once.
     */
    private Set<INamedUnit> getChildrenUnits(INamedUnit unit) {
        Set<INamedUnit> childUnits = new TreeSet<>();

        for (IParseUnit u : unit.getChildren()) {
            if (u instanceof INamedUnit) {
                childUnits.add((INamedUnit) u);
            }
        }

        return childUnits;
    }

    /**
     * Variables are checked before exceptions, and the first name match wins; null means neither
     * matched.
     */
    private IPositionInfo getSelectedVariableOrExceptionPosition(IDbo element, INamedUnit unit) {
        for (var parameter : unit.getVariables()) {
            if (isSelectedVariable(parameter, element)) {
                return parameter.getNameToken();
            }
        }

        for (var exception : unit.getExceptions()) {
            if (this.isSelectedException(exception, element)) {
                return exception.getNameToken();
            }
        }

        return null;
    }

    /**
     * Pre-order search: the unit itself, then its variables and exceptions, then its children
     * recursively, before the next sibling. A matched unit with a null name token ends the search
     * with an empty result.
     */
    private Optional<IPositionInfo> getSelectedUnitsPosition(IDbo element, Set<? extends INamedUnit> units) {
        for (var unit : units) {
            if (this.isSelectedParseUnit(unit, element)) {
                return Optional.ofNullable(unit.getNameToken());
            }

            IPositionInfo variableOrExceptionPosition = getSelectedVariableOrExceptionPosition(element, unit);
            if (variableOrExceptionPosition != null) {
                return Optional.ofNullable(variableOrExceptionPosition);
            }

            Set<INamedUnit> childUnits = getChildrenUnits(unit);
            Optional<IPositionInfo> selectedUnit = getSelectedUnitsPosition(element, childUnits);

            if (selectedUnit.isPresent()) {
                return selectedUnit;
            }
        }
        return Optional.empty();
    }

    public ITextSelection transform(IDbo element, Set<? extends INamedUnit> units) {
        // Starts as the empty selection and stays so if nothing matched; the reference lets the
        // lambda below replace it.
        AtomicReference<ITextSelection> selection = new AtomicReference<>(TextSelection.emptySelection());
        var position = getSelectedUnitsPosition(element, units);
        // The selection covers only the matched name token, from its offset for its size.
        position.ifPresent(pos -> selection.set(new TextSelection(pos.getOffset(), pos.getSize())));
        return selection.get();
    }
}
