package app.download2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body with no effect. It completes with Unit.
 */
public final class EmptyLambda extends ba.i_2 implements Function2 {
    public EmptyLambda(int i, Z9.a_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Z9.a_2 create(Object obj, Z9.a_2 continuation) {
        // Copies are always built with arity 2, whatever arity this instance was given.
        return new EmptyLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmptyLambda) create((ua.E_2) obj, (Z9.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        aa.a_2 coroutineSingletons = aa.a_2.COROUTINE_SUSPENDED;
        ResultKt.a(obj);
        return Unit.a;
    }
}
