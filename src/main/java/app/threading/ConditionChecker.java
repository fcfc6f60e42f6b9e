/*
 * Evaluates a boolean check, using the static override when one is set and the caller's default
 * otherwise. A null default throws NullPointerException, and supplier exceptions are rethrown
 * unchecked through Exceptions.propagate.
 */
package app.threading;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BooleanSupplier;

public final class ConditionChecker {

    // 为空时使用传入的默认检查器
    private static volatile BooleanSupplier checker;

    public static boolean check(BooleanSupplier defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        }
        // The volatile field is read once, so the null test and the call use the same value.
        BooleanSupplier current = checker;
        try {
            return current == null ? defaultChecker.getAsBoolean() : current.getAsBoolean();
        } catch (Exception t) {
            throw Exceptions.propagate(t);
        }
    }

}
