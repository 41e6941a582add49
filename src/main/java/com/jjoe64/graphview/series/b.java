/*
 * Interface b declares two no-argument methods, a and b, each returning a double.
 */
package com.jjoe64.graphview.series;

public interface b {
    double a();

    double b();
}
