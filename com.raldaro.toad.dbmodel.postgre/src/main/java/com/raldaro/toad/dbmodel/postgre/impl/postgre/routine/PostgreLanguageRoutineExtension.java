/*
 * Wraps a routine's language name as a routine extension. Equality and the hash code compare only
 * that string.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLanguageRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreLanguageRoutineExtension implements IPostgreLanguageRoutine {

    private String language;

    @Override
    public IRoutineExtension getCopy() {
        // new String(language) requires a non-null language, or the copy throws
        // NullPointerException.
        return new PostgreLanguageRoutineExtension(new String(language));
    }

    public PostgreLanguageRoutineExtension(final String language){
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(language);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof PostgreLanguageRoutineExtension) {
            final PostgreLanguageRoutineExtension other = (PostgreLanguageRoutineExtension) obj;
            // The names are compared exactly and case-sensitively, so values that differ only in
            // case are not equal.
            return Objects.equals(this.language, other.language);
        }
        return false;
    }

}
