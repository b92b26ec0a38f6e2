/*
 * Version states that fold together pairwise, where each subclass decides in merge what results
 * when another state is combined with it. The public constants hold one shared instance per enum
 * value, and the merge implementations shown return those constants, the receiver or the argument.
 */
package com.raldaro.toad.team.ui.versions.states;

public abstract class VersionState {
    public static final VersionState  NEW_IN_DB                 = new NewInDb();
    public static final VersionState  NEW_IN_REPO               = new NewInRepo();
    public static final VersionState  MODIFIED                  = new Modified();
    public static final VersionState  MIGHT_BE_MODIFIED         = new MightBeModified();
    public static final VersionState  OUT_OF_DATE               = new OutOfDate();
    public static final VersionState  MIGHT_BE_OUT_OF_DATE      = new MightBeOutOfDate();
    public static final VersionState  CONFLICT                  = new Conflict();
    public static final VersionState  MIGHT_BE_CONFLICT         = new MightBeConflict();
    public static final VersionState  DELETED                   = new Deleted();
    public static final VersionState  UNKNOWN                   = new Unknown();
    public static final VersionState  NOT_INITIALIZED_IN_DB     = new NotInitializedInDb();
    public static final VersionState  NOT_INITIALIZED_IN_REPO   = new NotInitializedInRepo();
    public static final VersionState  UNCHANGED                 = new Unchanged();
    public static final VersionState  NOT_VERSIONED             = new NotVersioned();


    private final VersionStateEnum state;

    /**
     * Package-private, so only classes in this package can create states; each subclass passes its
     * own enum value.
     */
    VersionState(VersionStateEnum state) {
        this.state = state;
    }

    public VersionStateEnum getState() {
        return state;
    }

    /**
     * Returns the state that results from combining this current state with newState; for example,
     * NOT_INITIALIZED_IN_REPO.merge(NEW_IN_DB) gives MODIFIED.
     */
    public abstract VersionState merge(VersionState newState);

}
