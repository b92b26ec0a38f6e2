/*
 * Holds the data of one repository commit as an `ICommit` whose fields are fixed once built.
 * Callers set only the values they need on the nested `Builder`, and each `build()` copies the
 * builder's current values into a new `ObjectCommit`. The getters return those values as stored,
 * including the same list instance that was handed to the builder.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.team.client.ICommit;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRevisionIdentifierCreator;

import java.util.Collections;
import java.util.List;

class ObjectCommit implements ICommit {
  private final String commitMessage;
  private final List<IObjectToCommit> objectStatuses;
  private final boolean forceCommit;
  private final IRevisionIdentifierCreator revisionIdentifierCreator;
  private final String metaData;
  
  /**
   * Defaults apply to anything not set: empty message, empty object list, no force, `DEFAULT`
   * creator and empty metadata. For example, `ShareDatabaseJob` sets only `metaData`, so its
   * commit carries no objects.
   */
  static class Builder {
    String commitMessage = "";
    List<IObjectToCommit> objectStatuses = Collections.emptyList();
    boolean forceCommit = false;
    IRevisionIdentifierCreator revisionIdentifierCreator = IRevisionIdentifierCreator.DEFAULT;
    String metaData = "";
    
    public Builder commitMessage(String commitMessage) {
      this.commitMessage = commitMessage;
      return this;
    }
    
    public Builder objectStatuses(List<IObjectToCommit> objectStatuses) {
      this.objectStatuses = objectStatuses;
      return this;
    }
    
    public Builder forceCommit(boolean forceCommit) {
      this.forceCommit = forceCommit;
      return this;
    }
	
	public Builder revisionIdentifierCreator(IRevisionIdentifierCreator revisionIdentifierCreator) {
	  this.revisionIdentifierCreator = revisionIdentifierCreator;
	  return this;
	}
	
	public Builder metaData(String metaData) {
	  this.metaData = metaData;
	  return this;
	}
    
    /**
     * The builder can be reused; each call snapshots the fields as they are at that moment, so
     * later setter calls do not affect objects already built.
     */
    public ObjectCommit build() {
      return new ObjectCommit(this);
    }
  }
  
  private ObjectCommit(Builder builder) {
    commitMessage = builder.commitMessage;
    // The list reference is stored, not copied, so later changes by the caller to that list are
    // visible through `getObjectsToCommit`.
    objectStatuses = builder.objectStatuses;
    forceCommit = builder.forceCommit;
    revisionIdentifierCreator = builder.revisionIdentifierCreator;
    metaData = builder.metaData;
  }

  @Override
  public List<IObjectToCommit> getObjectsToCommit() {
    return objectStatuses;
  }
  
  @Override
  public String getCommitMessage() {
    return commitMessage;
  }

  @Override
  public boolean isForceCommit() {
    return forceCommit;
  }

  @Override
  public IRevisionIdentifierCreator getRevisionIdentifierCreator() {
	return revisionIdentifierCreator;
  }
  
  @Override
  public String getMetaData() {
	return metaData;
  }
}
