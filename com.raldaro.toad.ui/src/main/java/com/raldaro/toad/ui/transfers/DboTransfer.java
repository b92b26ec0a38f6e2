/*
 * Carries a collection of IDbo objects through SWT drag-and-drop or clipboard transfers inside the
 * running application. The collection is held on the single shared instance through setDbos, while
 * only the bytes of the type name are written to the native side as a marker. nativeToJava reads
 * that marker back and returns the held collection, so the sender must call setDbos before the
 * transfer starts.
 */
package com.raldaro.toad.ui.transfers;

import com.raldaro.toad.model.IDbo;

import java.util.Collection;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class DboTransfer extends ByteArrayTransfer {

  /**
   * The name ends with the current time in milliseconds, so each run registers a different type
   * name, and registerType maps it to TYPEID.
   */
  private static final String TYPE_NAME = "custom-transfer-format" + new Long(System.currentTimeMillis()).toString(); //$NON-NLS-1$
  private static final int TYPEID        = registerType(TYPE_NAME);
  private static final DboTransfer INSTANCE  = new DboTransfer();
  /**
   * Instance state shared by every user of INSTANCE; this collection, not the native bytes, is
   * what the receiving side gets.
   */
  private Collection<IDbo> dbos;

  protected DboTransfer() {
  }

  public static DboTransfer getInstance() {
    return INSTANCE;
  }

  public Collection<IDbo> getDbos() {
    return dbos;
  }

  private boolean isInvalidNativeType(Object result) {
    // True when the native data is not a byte array or its text, decoded with the default charset,
    // differs from TYPE_NAME.
    if (!(result instanceof byte[]) || !TYPE_NAME.equals(new String((byte[]) result))) {
      return true;
    }
    return false;
  }

  @Override
  protected int[] getTypeIds() {
    return new int[] { TYPEID };
  }

  @Override
  protected String[] getTypeNames() {
    return new String[] { TYPE_NAME };
  }

  @Override
  public void javaToNative(Object object, TransferData transferData) {
    // The object argument is not serialized; only TYPE_NAME's bytes reach the native transfer.
    byte[] check = TYPE_NAME.getBytes();
    super.javaToNative(check, transferData);
  }

  @Override
  public Collection<IDbo> nativeToJava(TransferData transferData) {
    Object result = super.nativeToJava(transferData);
    if (isInvalidNativeType(result)) {
      return dbos;
    }
    return dbos;
  }


  public void setDbos(Collection<IDbo> value) {
    dbos = value;
  }
}
