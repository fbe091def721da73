package app.view.port;

/**
 * A value paired with a byte tag.
 */
final class TaggedValue {
    /**
     * Object being tagged.
     */
    final Object value;

    /**
     * Tag on this value.
     */
    final byte kind;

    /**
     * Create by passing both parts.
     * @param value             The value.
     * @param tag               The tag.
     */
    TaggedValue(Object value, byte tag) {
        // Both fields are final, so the pair cannot change after construction.
        this.value   = value;
        this.kind = tag;
    }
}
