/*
 * Builds SQL scripts for database objects when no database-specific creator applies, and is the
 * base that specific creators extend. Each create overload ends in create(dbo, options), which
 * wraps the options in a new SqlScript and passes it to doCreate. doCreate lets the dbo accept the
 * visitor from createScriptVisitor, so subclasses change the output by overriding that method and
 * getLanguage. Here the visitor is IDboVisitor.DEFAULT, and rename and comment return empty
 * scripts. The formatter and chunker run QP5 with whatever getLanguage returns.
 */
package com.raldaro.toad.ui.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.UIRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import qp5j.Chunk;
import qp5j.ChunkList;

/**
 * Default implementation of the script creator for unsupported databases
 */
public class DefaultScriptCreator implements IScriptCreator {
    /**
     * Shared instance returned by getInstance; the protected constructor still lets subclasses be
     * created.
     */
    private static final IScriptCreator INSTANCE = new DefaultScriptCreator();

    protected DefaultScriptCreator() {
        // to prevent using outside
    }

    protected Function<String, String> getFormatter() {
        // getLanguage is read each time the function runs, not when it is built, so a subclass's
        // language is used.
        return script -> QP5.<String>executeWithResult(getLanguage(), l -> l.format(script));
    }

    @Override
    public ISqlScript create(final IDbo dbo) {
        // The options registered for this dbo are passed on as they are; create(dbo, boolean)
        // below changes only the SCHEMA ones.
        var options = UIRegistry.getOptions(dbo);
        return create(dbo, options.toArray(new SqlScriptOption[options.size()]));
    }

    @Override
    public ISqlScript create(final IDbo dbo, boolean generateOwner) {

        var options = UIRegistry.getOptions(dbo);

        // Only SCHEMA-type options are changed; each is selected or cleared to match
        // generateOwner, and the other options keep their current state.
        options.stream()
               .filter(o -> o.getType() == SqlScriptOption.SqlScriptOptionType.SCHEMA)
               .forEach(o -> o.setSelected(generateOwner));

        return create(dbo, options.toArray(new SqlScriptOption[options.size()]));
    }

    /**
     * The script is filled through the visitor's side effects and the same instance is returned.
     */
    protected ISqlScript doCreate(final IDbo dbo, final ISqlScript script) {
        final IDboVisitor dboScriptVisitor = this.createScriptVisitor(script);
        dbo.accept(dboScriptVisitor);

        return script;
    }

    protected IDboVisitor createScriptVisitor(final ISqlScript script) {
        return IDboVisitor.DEFAULT;
    }

    public static IScriptCreator getInstance() {
        return DefaultScriptCreator.INSTANCE;
    }

    @Override
    public ISqlScript create(final IDbo dbo, final SqlScriptOption[] option) {
        // A null dbo gives an empty SqlScript without the options instead of a visit.
        if (dbo != null) {
            return this.doCreate(dbo, new SqlScript(option));
        }

        return new SqlScript();
    }

    @Override
    public ISqlScript drop(final IDbo dbo, final boolean cascade) {
        // The cascade flag goes to the drop visitor, and the result is the script read back from
        // that visitor.
        return DboVisitBroker.visit(dbo, new DboDropScriptVisitor(cascade), DboDropScriptVisitor::getScript);
    }

    @Override
    public ISqlScript rename(final IDbo dbo, final String newName) {
        return new SqlScript();
    }

    @Override
    public ISqlScript comment(final IDbo dbo, final String newComment) {
        return new SqlScript();
    }

    @Override
    public Language getLanguage() {
        return Language.UNSUPPORTED;
    }

    public Function<String, List<String>> getStringChunker() {
        // Each call opens a new QP5 parser and chunk list; try-with-resources closes both even
        // when chunking throws.
        return (script) -> {
            try (final QP5 qp5 = new QP5(this.getLanguage());
                 final ChunkList chunkList = qp5.createChunkList(script)
            ) {
                final List<String> scripts = new ArrayList<>();
                // Each chunk's text becomes one list entry, in the order the chunk list returns
                // them.
                scripts.addAll(chunkList.executeWithAllChunks(Chunk::getText));
                return scripts;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        };
    }

    // rethrows checked exceptions from inside the lambda without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
