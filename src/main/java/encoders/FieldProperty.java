package encoders;

import java.lang.annotation.Annotation;

/**
 * A FieldTag made at run time, to store among a field's properties.
 */
public final class FieldProperty implements FieldTag {
    private final int tag;

    public FieldProperty(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return FieldTag.class;
    }
}
