package androidx.recyclerview.widget;

/**
 * Reads the fields of an encoded protobuf message one by one (a protobuf class, not a RecyclerView
 * one).
 */
public interface Reader {
}
