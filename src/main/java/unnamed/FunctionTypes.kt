package unnamed

// Kotlin's own function types under the names the decompiled lambda classes use.

typealias Callback1<P1, R> = (P1) -> R

typealias Callback2<P1, P2, R> = (P1, P2) -> R

typealias OneArgFunction<P1, R> = (P1) -> R

typealias BooleanIntFunction<P1, P2, R> = (P1, P2) -> R

typealias EmptyResult = kotlin.Unit

typealias ka0<P1, R> = (P1) -> R

typealias oa0<P1, P2, R> = (P1, P2) -> R

typealias o40 = kotlin.Unit
