package sequence;

public class DefaultSequenceOp extends BaseSequenceOp {

    public DefaultSequenceOp() {
        super(0);
    }

    /**
     * mode is ignored; super always receives 0, as with the no-argument constructor.
     */
    public DefaultSequenceOp(int mode) {
        super(0);
    }

}
