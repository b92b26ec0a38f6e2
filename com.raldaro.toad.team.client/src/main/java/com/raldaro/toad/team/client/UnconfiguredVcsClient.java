/*
 * Placeholder repository client returned when no configuration exists for a database. Every
 * operation answers at once with a result whose hasError is true and whose message says no
 * repository is mapped. Lists, maps and strings are empty and the date is zero, so callers go
 * through their normal error handling instead of receiving null. One shared instance serves all
 * callers because it holds no state.
 */
package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class UnconfiguredVcsClient implements IRepositoryClient {

    /**
     * Created eagerly; the object has no fields, so all callers can share it.
     */
    private static IRepositoryClient instance = new UnconfiguredVcsClient();
    
    private UnconfiguredVcsClient() {
        //singleton pattern
    }

    /**
     * Package-private; RepositoryClientFactory hands it out when a configuration is empty.
     */
    static IRepositoryClient getInstance() {
        return instance;
    }

    @Override
    public IStatusInfo getModels() {
        // Both getModels overloads ignore the requested types and return the same unconfigured
        // status.
        return getUnconfiguredInfo();
    }

    @Override
    public ICommitInfo commitModels(ICommit objectCommit) {
        return getUnconfiguredCommitInfo();
    }

    @Override
    public IStatusInfo getModels(List<DatabaseObjectType> typesToLoad) {
        return getUnconfiguredInfo();
    }
    
    @Override
    public IMetadataInfo getMetaData() {
        // A new anonymous result is built on each call, with empty metadata text.
        return new IMetadataInfo() {
            
            @Override
            public boolean hasError() {
                return true;
            }
            
            @Override
            public String getErrorMessage() {
                return "No repository is mapped for used database";
            }
            
            @Override
            public String getMetadata() {
                return "";
            }
        };
    }

    /**
     * A date of 0 and an empty author signal that no commit took place.
     */
    private ICommitInfo getUnconfiguredCommitInfo() {
        return new ICommitInfo() {
            
            @Override
            public boolean hasError() {
                return true;
            }
            
            @Override
            public String getErrorMessage() {
                return "No repository is mapped for used database";
            }
            
            @Override
            public Map<String, String> getNewRevision() {
                return Collections.emptyMap();
            }
            
            @Override
            public long getDate() {
                return 0;
            }
            
            @Override
            public String getAuthor() {
                return "";
            }
        };
    }

    /**
     * The object list is empty, so loops over the statuses do nothing even if the error flag is
     * ignored.
     */
    private IStatusInfo getUnconfiguredInfo() {
        return new IStatusInfo() {
            
            @Override
            public boolean hasError() {
                return true;
            }
            
            @Override
            public String getErrorMessage() {
                return "No repository is mapped for used database";
            }
            
            @Override
            public List<IRepositoryObject> getObjectStatuses() {
                return Collections.emptyList();
            }
            
            @Override
            public String getMetadata() {
                return "";
            }
        };
    }

    @Override
    public IRevisionInfo getModelRevisions() {
        // Same error pattern, with an empty revision list.
        return new IRevisionInfo() {
            
            @Override
            public boolean hasError() {
                return true;
            }
            
            @Override
            public String getErrorMessage() {
                return "No repository is mapped for used database";
            }
            
            @Override
            public List<IRevisionObject> getRevisions() {
                return Collections.emptyList();
            }
            
            @Override
            public String getMetadata() {
                return "";
            }
        };
    }

}
