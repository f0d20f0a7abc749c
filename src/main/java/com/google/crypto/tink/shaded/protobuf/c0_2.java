package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/**
 * Abstract list base declaring RandomAccess, so callers may expect indexed access to be
 * constant-time.
 */
public abstract class c0_2 extends c_2 implements RandomAccess, f1 {
  public abstract void k(int index);

  public abstract void l(int newCapacity);
}
