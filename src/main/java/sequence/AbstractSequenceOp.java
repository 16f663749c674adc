package sequence;

import iteration.Accumulator;

import sink.Destination;

import java.util.Iterator;

public abstract class AbstractSequenceOp {
    public AbstractSequenceOp() {
    }

    public abstract Object reduceIterator(Iterator source, Accumulator accumulator);

    public abstract void collectInto(Object value, Destination destination);

    /**
     * The mode argument is ignored; both constructors behave the same.
     */
    public AbstractSequenceOp(int mode) {
    }
}
