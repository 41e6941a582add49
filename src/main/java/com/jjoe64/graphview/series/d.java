/*
 * Interface d, typed over elements that extend b, declares methods returning doubles, a String, an
 * int and a boolean, an iterator over E bounded by two doubles, and methods taking a GraphView,
 * one also taking a Canvas and a flag.
 */
package com.jjoe64.graphview.series;

import android.graphics.Canvas;

import com.jjoe64.graphview.GraphView;

import java.util.Iterator;

public interface d<E extends b> {
    double a();

    Iterator<E> a(double from, double until);

    void a(float x, float y);

    void a(GraphView graphView);

    void a(GraphView graphView, Canvas canvas, boolean isSecondScale);

    double b();

    double c();

    double d();

    String e();

    int f();

    boolean h();
}
