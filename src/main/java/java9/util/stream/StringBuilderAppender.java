/*
 * Stateless BiConsumer that appends each value, cast to CharSequence, to a StringBuilder
 * container.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;

final class StringBuilderAppender implements BiConsumer {
    static final BiConsumer INSTANCE = new StringBuilderAppender();

    private StringBuilderAppender() {
    }

    /**
     * A null value is appended as the text "null". A value that is not a CharSequence throws
     * ClassCastException.
     */
    @Override
    public void accept(Object sb, Object val) {
        ((StringBuilder) sb).append((CharSequence) val);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
