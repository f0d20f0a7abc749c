package l2;

/**
 * Writes the fields of a protobuf message one by one (a schema's writeTo target).
 */
public interface Writer {
}
