package com.google.crypto.tink.shaded.protobuf;

import java.util.List;
import java.util.RandomAccess;

/**
 * List type that declares RandomAccess, so indexed access is expected to be constant-time.
 */
public interface e0_2 extends List, RandomAccess {
  e0_2 e(int capacity);
}
