/*
 * Abstract list of primitive ints with random access that leaves two int-parameter operations to
 * its subclasses.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

public abstract class IntProtobufList extends ProtobufListBase implements RandomAccess, NonBoxingCollection {
  public abstract void k(int index);

  public abstract void l(int newCapacity);
}
