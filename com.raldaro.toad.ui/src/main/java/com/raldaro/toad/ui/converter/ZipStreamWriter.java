/*
 * Character writer over an output stream using the platform default charset, whose ordinary close
 * keeps the stream usable so the caller decides when it ends.
 */
package com.raldaro.toad.ui.converter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ZipStreamWriter extends OutputStreamWriter {

  public ZipStreamWriter(OutputStream stream) {
    super(stream);
  }
  
  // only flushes, the underlying stream stays open until closeStream()
  @Override
  @Deprecated
  public void close() throws IOException {
    flush();
  }
  
  public void closeStream() throws IOException {
    super.close();
  }
}
