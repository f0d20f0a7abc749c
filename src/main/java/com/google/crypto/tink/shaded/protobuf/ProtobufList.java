/*
 * List contract with random access, plus a method that returns another ProtobufList for a given
 * capacity.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;
import java.util.RandomAccess;

public interface ProtobufList extends List, RandomAccess {
  ProtobufList mutableCopyWithCapacity(int capacity);
}
