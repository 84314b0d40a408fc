package androidx.annotation;

/**
 * Stand-in: the served androidx.annotation has no class j0. This empty annotation keeps the given
 * code as it is.
 */
public @interface j0 {
}
