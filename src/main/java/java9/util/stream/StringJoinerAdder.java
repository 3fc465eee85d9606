/*
 * Stateless BiConsumer that adds each value, cast to CharSequence, to a java9.util.StringJoiner
 * container. andThen delegates to BiConsumer$$CC.
 */
package java9.util.stream;

import java9.util.StringJoiner;
import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;

final class StringJoinerAdder implements BiConsumer {
    static final BiConsumer INSTANCE = new StringJoinerAdder();

    private StringJoinerAdder() {
    }

    /**
     * Either cast can throw ClassCastException if the container or the value has another type.
     */
    @Override
    public void accept(Object sj, Object val) {
        ((StringJoiner) sj).add((CharSequence) val);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
