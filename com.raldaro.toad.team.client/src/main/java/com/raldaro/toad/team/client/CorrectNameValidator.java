package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.team.client.dbmodel.IRepoToModelValidator;

/**
 * Simple validator which checks if repository object name correspond fullname of model object
 *
 */
public class CorrectNameValidator implements IRepoToModelValidator {

    @Override
    public boolean isValid(IRepositoryObject repoObj, Object modelObj) {
        // Only IContainedObject models can match; the repository name must equal the full name,
        // so a repository name "EMP" does not accept a model named "EMPLOYEE".
        if(modelObj instanceof IContainedObject
                    && 
                ((IContainedObject)modelObj).getFullName().equals(repoObj.getName())
                    ) {
            return true;
        }
        return false;
    }
}
