/*
 * Models a statement that lives in its chunk's ordered statement set and finds its enclosing
 * container by scanning neighbours in that set. getParent computes the parent on first use through
 * findParent, which walks down through lower statements, then up through higher ones, and falls
 * back to the chunk. getRelatedTokens merges the statement's own tokens with tokens from child
 * statements and from the parent, which gathers declarations from enclosing scopes recursively.
 */
package com.raldaro.toad.qp5.internal;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.IRelatedTokensContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenHelper;
import com.raldaro.toad.qp5.VariableSet;
import com.raldaro.toad.qp5.impl.FlatCategorizedTokenContainer;

import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class Statement extends FlatCategorizedTokenContainer implements IStatement {

    /**
     * Holds at most one entry, so the parent search runs once per instance, even when several
     * threads ask at once.
     */
    private final ConcurrentHashMap<String, IRelatedTokensContainer> parent = new ConcurrentHashMap<>(1);
    /**
     * Caps the candidates checked in each direction; past this many the search gives up.
     */
    static final int MAX_PARENT_COUNT = 50;
    private static final long serialVersionUID = 1L;

    public Statement(IChunkInfo info, int offset, int size, StatementCat cat, String text) {
        super(info, offset, size, cat, text);
    }

    @Override
    public StatementCat getCategory() {
        return (StatementCat)super.getCategory();
    }

    @Override
    public boolean contains(IPositionInfo positionInfo) {
        if(!super.contains(positionInfo)) {
            return false;
        }
        // A non-token position with exactly this statement's offset and size is not treated as
        // contained, so a statement with the same span is never taken as another's parent.
        if(!(positionInfo instanceof IToken) &&
            getOffset() == positionInfo.getOffset() &&
            getSize() == positionInfo.getSize()) {
            return false;
        }
        return true;
    }

    @Override
    public IRelatedTokensContainer getParent() {
        // the parent is looked up once and cached under a single fixed key
        return parent.computeIfAbsent("KEY", key -> findParent());
    }

    @Override
    public TreeSet<IToken> getRelatedTokens(Category category) {

        TreeSet<IToken> tkns = new VariableSet();

        // A null category yields an empty set rather than failing in the switch.
        if(category == null) {
            return tkns;
        }

        tkns.addAll(getOwnedTokens(category));

        switch (category) {
            case EXCEPTION_DECL:
            case VAR_DECL:
                // Declarations are also collected from owned statements whose parent is this one,
                // then from the parent chain.
                TokenHelper.getOwned(this, chunkInfo.getStatements())
                .stream()
                .filter(s -> s.getParent() == this)
                .filter(s -> s.hasCategory(category))
                .forEach(s -> tkns.addAll(s.getTokens(category)));

                tkns.addAll(getParent().getRelatedTokens(category));
            break;

            // These come only from own tokens and the parent, not from child statements.
            case PARAM_SPEC:
            case LOOP_INDEX_DECL:
                tkns.addAll(getParent().getRelatedTokens(category));
            break;
            default :
        }

        return tkns;
    }

    IRelatedTokensContainer findParent() {
        TreeSet<IStatement> containers = chunkInfo.getStatements();
        IStatement parent = findParentInLowerStatements(containers);

        // The higher statements are searched only when no lower statement contains this one.
        parent = parent == null ? findParentInHigherStatements(containers) : parent;

        return parent == null ? chunkInfo : parent;
    }

    IStatement findParentInLowerStatements(TreeSet<IStatement> containers) {
        IStatement candidate = containers.lower(this);

        int currentCount = 0;
        // The post-increment allows exactly fifty checks; with fifty non-containing lower
        // statements, the fifty-first is never examined.
        while(currentCount++ < MAX_PARENT_COUNT) {
            if(candidate == null) {
                return null;
            } else if(candidate.contains(this)) {
                return candidate;
            }
            candidate = containers.lower(candidate);
        }

        return null;
    }

    IStatement findParentInHigherStatements(TreeSet<IStatement> containers) {
        IStatement candidate = containers.higher(this);

        int currentCount = 0;
        while(currentCount++ < MAX_PARENT_COUNT) {
            if(candidate == null) {
                return null;
            } else if(candidate.contains(this)) {
                return candidate;
            }
            candidate = containers.higher(candidate);
        }

        return null;
    }
}
