/*
 * Abstract base for lists of primitive booleans, which are added through addBoolean without
 * boxing.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

public abstract class BooleanProtobufList extends ProtobufListBase implements RandomAccess, NonBoxingCollection {
  public abstract void addBoolean(boolean element);
}
