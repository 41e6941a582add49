/*
 * Interface c declares a single void method a that takes a d and a b.
 */
package com.jjoe64.graphview.series;

public interface c {
    void a(d series, b point);
}
