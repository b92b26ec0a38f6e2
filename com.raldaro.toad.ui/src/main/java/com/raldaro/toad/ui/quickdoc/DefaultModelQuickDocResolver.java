/*
 * Renders an HTML quick-doc summary for a database model object using the visitor pattern: each
 * visit overload resets model and doc, then writes a header and details for that object's type.
 * When a queryable's column collection is not yet loaded, the column list gets a "Loading..."
 * placeholder and the collection is reloaded asynchronously. Pending collections are tracked in
 * notLoadedCollections. When the last one reports, a QuickDocChangedEvent is posted if the
 * resolver is active, and each completed listener receives the current doc once. doc stays null
 * until the first visit, so getDoc needs a visit first.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.ICharsetSupport;
import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.ICollection;
import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDatabaseLink;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.ICollectionVisitor;
import com.raldaro.toad.model.visitor.ICompilableVisitor;
import com.raldaro.toad.model.visitor.IDatabaseLinkVisitor;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IMethodVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.model.visitor.ISpecVisitor;
import com.raldaro.toad.model.visitor.ISqlColumnVisitor;
import com.raldaro.toad.model.visitor.ISqlQueryableVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.LoadingCollectionsObjectVisitor;
import com.raldaro.toad.ui.html.HtmlConstants;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.string.Str;

import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class DefaultModelQuickDocResolver extends AbstractQuickDocViewDocResolver
        implements IModelQuickDocResolver, LoadingCollectionsObjectVisitor, ISqlQueryableVisitor, IMethodVisitor, IRoutineVisitor,
        ISqlColumnVisitor, ISequenceVisitor, ISpecVisitor, ITriggerVisitor, ICompilableVisitor,
        IDatabaseLinkVisitor, ICollectionVisitor, ISynonymVisitor, IDbModelVisitor {

    /**
     * Listeners that are told once, when every pending collection has reported; the set is then
     * cleared. Because it is a HashSet, adding the same listener twice notifies it only once.
     */
    private final Set<IResolverCompletedListener> completedListeners = new HashSet<>();

    /**
     * Replaced by a fresh builder at the start of every visit. The synonym visit swaps in its own
     * builder at the end.
     */
    protected HtmlBuilder doc;
    /**
     * Collections whose async reload has started but not yet fired an event. An empty set is what
     * makes hasCompleteInfo return true.
     */
    private final Set<IDboCollection<?>> notLoadedCollections = Collections.synchronizedSet(new HashSet<>());
    /**
     * The object last visited. After a synonym whose target is not a synonym, this ends up holding
     * the target.
     */
    protected IDbo model;

    /**
     * Returns a consumer that writes one argument line: its icon, two spaces, bold "mode name", "
     * - ", then the type in italics. A default expression follows in a nested list.
     */
    private Consumer<? super RoutineArgument> addArgumentToBuilder(HtmlBuilder buf, IRoutine routine) {
        return arg -> {
            addImage(buf, arg, routine);
            buf.appendNBSP(2);
            buf.startB().appendEscaped(arg.getMode().getDisplayName() + " " + arg.getDisplayName()).endB().append(" - ");
            // The DTD identifier wins over the data type when present and is upper-cased; for
            // example, varchar2 is shown as VARCHAR2.
            buf.startI().appendEscaped(null == arg.getDtdIdentifier() ? arg.getDataType() : arg.getDtdIdentifier().toUpperCase()).endI();
            // A missing default, a missing expression, or an expression whose text is "null" all
            // count as no default, so only a line break is written.
            if ((arg.getDefaultValue() != null) && (arg.getDefaultValue().getExpression() != null)
                    && !("null".equals(arg.getDefaultValue().getExpression()))) {
                buf.appendBr().startUl().appendEscaped(arg.getDefaultValue().getExpression()).endUl();
            } else {
                buf.appendBr();
            }
        };
    }

    @Override
    public void addCompletedListener(IResolverCompletedListener listener) {
        completedListeners.add(listener);
    }

    /**
     * Appends the object's icon from DboImageProvider; nothing is written when no icon is found.
     */
    protected void addImage(HtmlBuilder buf, IDbo model) {
        IImageAdapter url = DboImageProvider.get(model);
        if (url != null) {
            buf.append(HtmlConstants.createImageTag(url, model));
        }
    }

    /**
     * Always appends the tag, with the given text as its tooltip.
     */
    protected void addImage(HtmlBuilder buf, IImageAdapter imageAdapter, String toolTip) {
        buf.append(HtmlConstants.createImageTag(imageAdapter, toolTip));
    }

    /**
     * The icon is chosen from the argument, but the tag is built with the owning object.
     */
    protected void addImage(HtmlBuilder buf, RoutineArgument arg, IDbo model) {
        IImageAdapter url = IconFactory.get(arg);
        if (url != null) {
            buf.append(HtmlConstants.createImageTag(url, model));
        }
    }

    /**
     * Only applies to ICharsetSupport objects with a non-null, non-empty character set; it writes
     * a bold label and a one-item list.
     */
    protected void appendCharsetInfo(IDbo model, HtmlBuilder parentBuilder) {
        if (model instanceof ICharsetSupport) {
            String charset = ((ICharsetSupport) model).getCharacterSet();
            if ((charset != null) && !(charset.isEmpty())) {
                parentBuilder.appendB("Character set:");
                parentBuilder.startUl();
                parentBuilder.appendLi(charset);
                parentBuilder.endUl();
            }
        }
    }

    /**
     * Writes the same label-plus-list block for a collation, and nothing when the collation is
     * empty.
     */
    protected void appendCollateInfo(ICollateSupport model, HtmlBuilder parentBuilder) {
        String collation = model.getCollation();
        if (!Str.isEmpty(collation)) {
            parentBuilder.appendB("Collation:");
            parentBuilder.startUl();
            parentBuilder.appendLi(collation);
            parentBuilder.endUl();
        }
    }

    /**
     * Builds the header as a separate string: icon, two spaces, bold type name, italic qualified
     * name, then the comment paragraph or a line break, then one more line break.
     */
    protected String createHeader(IDbo model) {
        HtmlBuilder header = new HtmlBuilder();
        // The parent name is used as a prefix unless it is empty or the object is a container. For
        // example, parent HR gives "HR." followed by the display name.
        String elementName = (Str.isEmpty(model.getParentName()) || (model instanceof IDboContainer) ? ""
                : (model.getParentName() + ".")) + DboNameFactory.createDisplayName(model);

        addImage(header, model);
        header.appendNBSP(2);
        header.startB();
        if (model.getType() != null) {
            header.appendEscaped(model.getType().getDisplayName());
            header.append(" ").startI();
        }
        header.appendEscaped(elementName);
        header.endI();
        header.endB();
        // Objects that are not ICommentable get "" here, so they fall through to the plain line
        // break.
        String comment = ((model instanceof ICommentable) ? ((ICommentable) model).getComment() : "");
        if (!Str.isEmpty(comment)) {
            header.startP().appendEscaped(comment).endP();
        } else {
            header.appendBr();
        }
        header.appendBr();
        return header.toString();
    }

    @Override
    public final String getDoc() {
        return doc.toString();
    }

    @Override
    public Optional<IDbo> getModel() {
        return Optional.ofNullable(model);
    }

    /**
     * Also true when no reload was ever started, for example for any object that is not a
     * queryable.
     */
    @Override
    public boolean hasCompleteInfo() {
        return notLoadedCollections.isEmpty();
    }

    private void loading(HtmlBuilder buf) {
        addImage(buf, new LoadingCollectionsObject());
        buf.appendEscaped("Loading...");
    }

    /**
     * Writes the placeholder, attaches a one-shot listener to the collection, marks it pending,
     * and then starts the async reload.
     */
    private void loading(HtmlBuilder buf, IDboCollection<?> collection) {
        loading(buf);
        // The listener is attached before reloadAsync, so a reload that finishes at once still
        // reaches the handler.
        collection.addListener(new ICollectionListener() {
            @Override
            public void handleEvent(CollectionEvent event) {
                // The change event is posted only while the resolver is active; the pending set
                // and the listeners are handled either way.
                if (DefaultModelQuickDocResolver.this.isActive()) {
                    EventBroker.getInstance().post(new QuickDocChangedEvent(DefaultModelQuickDocResolver.this));
                }
                // Removing the listener keeps the handler to one run for each loading call.
                collection.removeListener(this);
                // The event source is removed, not the captured collection.
                notLoadedCollections.remove(event.getSource());

                if (notLoadedCollections.isEmpty()) {
                    // Each listener gets the doc text as it is at this moment. Clearing the set
                    // afterwards means a later completion round does not notify them again.
                    for (IResolverCompletedListener l : completedListeners) {
                        l.completed(DefaultModelQuickDocResolver.this.getDoc());
                    }
                    completedListeners.clear();
                }
            }
        });
        // The collection is added to the pending set before the reload starts.
        notLoadedCollections.add(collection);

        collection.reloadAsync();
    }

    @Override
    public void removeCompletedListener(IResolverCompletedListener listener) {
        completedListeners.remove(listener);
    }

    /**
     * Like every visit overload, this sets model and starts a new doc before writing.
     */
    @Override
    public void visit(ICollection collection) {
        model = collection;
        doc = new HtmlBuilder();

        doc.append(createHeader(collection));
    }

    @Override
    public void visit(ICompilable compilable) {
        model = compilable;
        doc = new HtmlBuilder();
        doc.append(createHeader(compilable));
    }

    @Override
    public void visit(IDatabaseLink dbLink) {
        model = dbLink;
        doc = new HtmlBuilder();

        doc.append(createHeader(dbLink));
        doc.appendB("Host:").appendBr();
        doc.startUl().appendEscaped(dbLink.getHost()).endUl();
        doc.appendB("User:").appendBr();
        doc.startUl().appendEscaped(dbLink.getUserName()).endUl();
    }

    @Override
    public void visit(IDbo dbo) {
        model = dbo;
        doc = new HtmlBuilder();
        doc.append(createHeader(dbo));
    }

    /**
     * The whole-model visit writes no header, so getDoc then returns whatever an empty HtmlBuilder
     * renders.
     */
    @Override
    public void visit(IDbModel model) {
        this.model = model;
        doc = new HtmlBuilder();
    }

    /**
     * Builds the method heading inline instead of calling createHeader. "Method  " and the italic
     * start are written only when the method has a type. The heading is followed by " in " and the
     * owner.
     */
    @Override
    public void visit(IMethod method) {
        model = method;
        doc = new HtmlBuilder();

        addImage(doc, method);
        doc.startB();
        if (method.getType() != null) {
            doc.append("Method  ");
            doc.startI();
        }
        doc.appendEscaped(method.getName());
        doc.endI().endB();
        doc.append(" in ");
        // The owner lookup may yield null; then "n/a" is shown in place of the owner.
        IDbo element = OwnerableHelper.findOwnerAsync(method).orElse(null);
        if (element == null) {
            doc.append("n/a").appendBr().appendBr();
            return;
        }
        // The owner's parent prefix is skipped only when the parent name is null or the owner is a
        // container.
        String elementName = (((element.getParentName() == null) || (element instanceof IDboContainer)) ? ""
                : (element.getParentName() + "."))
                        + DboNameFactory.createDisplayName(element);

        addImage(doc, element);
        doc.appendNBSP(2);
        doc.startB();
        if (element.getType() != null) {
            doc.appendEscaped(element.getType().getDisplayName());
            doc.append(" ").startI();
        }
        doc.appendEscaped(elementName);
        doc.endI().endB();
        doc.appendBr().appendBr();
    }

    /**
     * Function visits write a "Return value:" section before the parameters. If the function has
     * no return argument, that section is left out.
     */
    @Override
    public void visit(IRoutine routine) {
        model = routine;
        doc = new HtmlBuilder();

        doc.append(createHeader(routine));
        if (routine instanceof IFunction) {
            RoutineArgument arg = ((IFunction) routine).getReturnArgument();
            if (arg != null) {
                doc.startP().appendB("Return value:").endP().startUl();
                addImage(doc, arg, routine);
                doc.appendNBSP(2);
                doc.startI().appendEscaped(
                        null == arg.getDtdIdentifier() ? arg.getDataType() : arg.getDtdIdentifier().toUpperCase())
                        .endI().appendBr();
                doc.endUl();
            }
        }

        // position 0 is the return value, already shown above
        RoutineArgumentSortedSet routineArguments = new RoutineArgumentSortedSet();
        // Arguments at position 0 are dropped before the rest go into the
        // RoutineArgumentSortedSet. When nothing remains, the Parameters section is omitted.
        routineArguments.addAll(routine.getRoutineArguments().stream().filter(i -> i.getPosition() != 0)
                .collect(Collectors.toSet()));
        if (!routineArguments.isEmpty()) {
            doc.startP().appendB("Parameters:").endP().startUl();

            routineArguments.stream().forEach(addArgumentToBuilder(doc, routine));
            doc.endUl();
        }
    }

    /**
     * After the header, six table rows give increment, current value, min, max, cycle and cache
     * size; the cycle flag is shown as YES or NO.
     */
    @Override
    public void visit(ISequence sequence) {
        model = sequence;
        doc = new HtmlBuilder();

        doc.append(createHeader(sequence));

        doc.startTable();
        doc.startTR().startTD().appendB("Increment by: ").append(sequence.getIncrementBy()).endTD().endTR();
        doc.startTR().startTD().appendB("Last value: ").append(sequence.getCurrentValue()).endTD().endTR();
        doc.startTR().startTD().appendB("Min value: ").append(sequence.getMinValue()).endTD().endTR();
        doc.startTR().startTD().appendB("Max value: ").append(sequence.getMaxValue()).endTD().endTR();
        doc.startTR().startTD().appendB("Cycle: ").append((sequence.isCycle()) ? "YES" : "NO").endTD().endTR();
        doc.startTR().startTD().appendB("Cache size: ").append(sequence.getCacheSize()).endTD().endTR();
        doc.endTable();
    }

    @Override
    public void visit(ISpec spec) {
        model = spec;
        doc = new HtmlBuilder();
        doc.append(createHeader(spec));
    }

    /**
     * The Data Type section is always written. The Default value section appears only when
     * getDefaultValue is non-null.
     */
    @Override
    public void visit(ISqlColumn column) {
        model = column;
        doc = new HtmlBuilder();

        doc.append(createHeader(column));
        String comment = column.getComment();
        if (!Str.isEmpty(comment)) {
            doc.startP().appendEscaped(comment).endP();
        }
        doc.startP().appendB("Data Type:").endP().startUl();
        doc.appendEscaped(column.getDataType().toString());
        doc.endUl();

        if (column.getDefaultValue() != null) {
            doc.startP().appendB("Default value:").endP().startUl(); // $NON-NLS-1$
            doc.appendEscaped(column.getDefaultValue().getDisplayValue());
            doc.endUl();
        }
    }

    /**
     * The columns section has three outcomes. A loaded collection is listed in column-position
     * order with constraint icons. If the queryable itself reports loading, a placeholder is
     * written and a reload is started. Otherwise "n/a" is written.
     */
    @Override
    public void visit(ISqlQueryable queryable) {
        model = queryable;
        doc = new HtmlBuilder();

        doc.append(createHeader(queryable));
        // Both tags are closed here, after the "Columns:" text.
        doc.startB().startP().append("Columns:").endB().endP();
        doc.startUl();

        IDboCollection<? extends ISqlColumn> columns = queryable.getColumns();
        if (columns.isLoaded()) {
            for (ISqlColumn column : queryable.getColumnsSortedByPosition()) {
                addImage(doc, column);
                doc.appendNBSP(2);
                doc.startB().appendEscaped(column.getName()).endB();
                doc.append(" - ");
                doc.startI().appendEscaped(column.getDataType().toString()).endI();
                if (!column.isNullable()) {
                    doc.appendNBSP(2);
                    addImage(doc, ImageAdapter.NOT_NULL_CONSTRAINT, "Not null");
                }
                // Primary key columns get no Unique icon, even when isUniqueColumn is true.
                if (!column.isPrimaryKeyColumn() && column.isUniqueColumn()) {
                    doc.appendNBSP(2);
                    addImage(doc, ImageAdapter.UNIQUE_CONSTRAINT, "Unique");
                }
                doc.appendBr();
                String comment = column.getComment();
                if (!Str.isEmpty(comment)) {
                    doc.startUl().appendEscaped(comment).endUl();
                }
            }
        } else if (model.isLoading()) {
            // This call puts columns into notLoadedCollections, which is what makes
            // hasCompleteInfo false until its reload event arrives.
            loading(doc, columns);
        } else {
            doc.append("n/a");
        }

        doc.endUl();
    }

    /**
     * The synonym heading is built in a local builder d, while doc receives the target's part; doc
     * is appended to d at the end.
     */
    @Override
    public void visit(ISynonym synonym) {
        model = synonym;
        doc = new HtmlBuilder();

        // The target is resolved with getDBO(false). When it comes back null, the synonym's own
        // object owner and object name are shown instead.
        IDbo dbo = synonym.getDBO(false);
        HtmlBuilder d = new HtmlBuilder();

        // model already holds the synonym here, so the icon is the synonym's.
        addImage(d, model);
        d.appendNBSP(2);
        d.startB();
        d.append("Synonym");
        d.appendNBSP(2).startI();
        d.appendEscaped(synonym.getParentName() + "." + DboNameFactory.createDisplayName(synonym));
        d.endI().endB();

        if (dbo == null) {
            d.appendBr().appendBr();
            d.startB().append("Owner:").endB().appendNBSP().startI()
                    .appendEscaped(synonym.getObjectOwner()).endI().appendBr();
            d.startB().append("Name:").endB().appendNBSP().startI().appendEscaped(synonym.getObjectName()).endI()
                    .appendBr();

        } else {
            d.appendNBSP(2);
            d.appendB("for");
            d.appendNBSP(2).endB();
            // A target that is itself a synonym is written as one line. Any other target is
            // rendered through accept, which replaces doc and model with the target's own
            // rendering.
            InstanceOfConditionResolver.of(dbo, ISynonym.class)
                    .isInstanceOf(this::addInnerSynonymDoc)
                    .notInstanceOf(this::addInnerDboDoc);
        }
        // Order matters: d's heading comes first, then whatever the target rendering left in doc;
        // d then becomes the final doc.
        d.append(doc);
        doc = d;
    }

    private void addInnerDboDoc(IDbo dbo) {
        dbo.accept(this);
    }

    /**
     * Writes one heading line for a synonym that points to another synonym. The inner synonym's
     * details are not rendered.
     */
    private void addInnerSynonymDoc(ISynonym dbo) {
        String elementName = (dbo.getParentName() == null ? "" : (dbo.getParentName() + ".")) + DboNameFactory.createDisplayName(dbo);

        // The image tag uses model, which is still the outer synonym at this point.
        doc.append(HtmlConstants.createImageTag(ImageAdapter.SYNONYM, model));
        doc.appendNBSP(2).startB();
        doc.append("Synonym");
        doc.append(" ").startI();
        doc.appendEscaped(elementName);
        doc.endI().endB();
    }

    /**
     * The Enabled row is always written. The When row appears only for a non-empty when clause.
     */
    @Override
    public void visit(ITrigger trigger) {
        model = trigger;
        doc = new HtmlBuilder();

        doc.append(createHeader(trigger));

        doc.startTable();
        doc.startTR().startTD().appendB("Enabled: ").endTD().startTD().append(trigger.isEnabled()).endTD().endTR();
        if (!Str.isEmpty(trigger.getWhenClause())) {
            doc.startTR().startTD().appendB("When: ").endTD().startTD().startI().appendEscaped(trigger.getWhenClause()).endI().endTD().endTR();
        }
        doc.endTable();
    }

    /**
     * For the loading marker object, only the placeholder icon and text are written, with no
     * header.
     */
    @Override
    public void visit(LoadingCollectionsObject dbo) {
        model = dbo;
        doc = new HtmlBuilder();
        loading(doc);
    }
}
