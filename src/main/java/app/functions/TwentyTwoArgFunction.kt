package app.functions

/**
 * Denotes a Function that takes 22 arguments.
 */
public interface TwentyTwoArgFunction<
        in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9,
        in P10, in P11, in P12, in P13, in P14, in P15, in P16, in P17,
        in P18, in P19, in P20, in P21, in P22, out R> : Function<R> {


}
