/*
 * Adapts a Consumer of one IContainedObject subtype, given with its Class token, into a Consumer
 * of IContainedObject.
 */
package com.raldaro.toad.postgre.ui.script.change.applicators;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.function.Consumer;

public final class ChangeApplicator<T extends IContainedObject> implements Consumer<IContainedObject> {

    private final Class<T> clazz;
    private final Consumer<T> changeApplicator;

    public ChangeApplicator(Class<T> clazz, Consumer<T> changeApplicator) {
        this.clazz = clazz;
        this.changeApplicator = changeApplicator;
    }

    @Override
    public final void accept(IContainedObject object) {
        // The object and class token go to InstanceOfConditionResolver, whose isInstanceOf step
        // receives the typed consumer as its action.
        InstanceOfConditionResolver.of(object, clazz).isInstanceOf(changeApplicator::accept);
    }
}
