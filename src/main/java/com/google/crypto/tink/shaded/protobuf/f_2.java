package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/**
 * Abstract list base declaring RandomAccess, so indexed access is expected to be constant-time.
 */
public abstract class f_2 extends c_2 implements RandomAccess, f1 {
  public abstract void k(boolean element);
}
