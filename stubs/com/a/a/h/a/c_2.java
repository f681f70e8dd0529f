/*
 * Stand-in for the outside image loader's transition type. This loader shows images at once, so
 * it hands no transition to its targets.
 */
package com.a.a.h.a;

public interface c_2<R> {
}
