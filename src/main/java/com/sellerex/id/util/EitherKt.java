/*
 * Helpers that take apart an Either. map folds either side into one result type. mapLeft and
 * mapRight transform one side and carry the other side's value over in a new wrapper of the same
 * side. A null argument, or any Either that is neither Left nor Right, throws
 * NoWhenBranchMatchedException.
 */
package com.sellerex.id.util;

public final class EitherKt {
    public static final <A, B, C> C map(Either<? extends A, ? extends B> either, kotlin.jvm.functions.Function1 transformLeft, kotlin.jvm.functions.Function1 transformRight) {
        if (either instanceof Either.Left) {
            return (C) transformLeft.invoke(((Either.Left) either).getValue());
        }
        if (either instanceof Either.Right) {
            return (C) transformRight.invoke(((Either.Right) either).getValue());
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static final <A, B, C> Either<C, B> mapLeft(Either<? extends A, ? extends B> either, kotlin.jvm.functions.Function1 transform) {
        if (either instanceof Either.Left) {
            return new Either.Left(transform.invoke(((Either.Left) either).getValue()));
        } else if (either instanceof Either.Right) {
            // The Right value is carried over as it is; only the wrapper is new, so the result's
            // left type can change.
            return new Either.Right(((Either.Right) either).getValue());
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    public static final <A, B, C> Either<A, C> mapRight(Either<? extends A, ? extends B> either, kotlin.jvm.functions.Function1 transform) {
        if (either instanceof Either.Left) {
            return new Either.Left(((Either.Left) either).getValue());
        } else if (either instanceof Either.Right) {
            return new Either.Right(transform.invoke((Object) ((Either.Right) either).getValue()));
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
