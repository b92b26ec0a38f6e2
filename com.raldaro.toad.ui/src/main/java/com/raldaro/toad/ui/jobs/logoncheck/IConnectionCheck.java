package com.raldaro.toad.ui.jobs.logoncheck;

public interface IConnectionCheck {

    boolean hasWarning();
    IConnectionWarning getWarning();
    //standalone means that the warning has to be displayed alone, without any other warning
    boolean isStandalone();

}
