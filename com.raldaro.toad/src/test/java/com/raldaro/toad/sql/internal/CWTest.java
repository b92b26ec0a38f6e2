/*
 * Checks that text encrypted with a key and a fixed TimeInMillis decrypts through a CW built from
 * the same time value and key, while a no-argument CW or another key throws SecurityException.
 */
package com.raldaro.toad.sql.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldaro.toad.util.TimeInMillis;

import org.junit.jupiter.api.Test;

class CWTest {

  private static final String UUID_KEY = "7d3f7f4e-1c1a-4e43-9b0e-2f4f4d1c2a11";

  @Test
  void passwordIsStoredEncryptedAndReadBack() {
    CW cw = new CW(new TimeInMillis(1_700_000_000_000L));
    String stored = cw.encrypt(UUID_KEY, "s3cret");
    assertNotEquals("s3cret", stored);
    // A fresh instance with the same time value decrypts it, so reading back needs no state of the
    // encrypting instance.
    assertEquals("s3cret", new CW(new TimeInMillis(1_700_000_000_000L)).decrypt(UUID_KEY, stored));
  }

  @Test
  void anotherWorkspaceDigestOrKeyCannotReadIt() {
    String stored = new CW(new TimeInMillis(1_700_000_000_000L)).encrypt(UUID_KEY, "s3cret");
    // The no-argument CW is not built from this fixed time value, so it can't read the stored
    // text.
    assertThrows(SecurityException.class, () -> new CW().decrypt(UUID_KEY, stored));
    assertThrows(SecurityException.class, () -> new CW(new TimeInMillis(1_700_000_000_000L)).decrypt("other", stored));
  }
}
