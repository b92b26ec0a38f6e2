package com.raldaro.toad.services.impl;

import java.util.ArrayList;

/**
 * Holds the driver path strings that DriverStore writes, with a fixed version of 1.
 */
public class DriversList extends ArrayList<String> {
  private static final long serialVersionUID = -5477462778942152710L;

  private final long version = 1;

  public long getVersion() {
    return version;
  }
}
