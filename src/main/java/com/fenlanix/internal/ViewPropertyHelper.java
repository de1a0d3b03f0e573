/*
 * Wraps one View and forwards each getter and setter straight to the View method of the same name,
 * with no caching or checks. forView makes a new wrapper on every call, so the property classes
 * create one per access and keep no state between accesses.
 */
package com.fenlanix.internal;

import android.view.View;

/**
 * Reads and writes a view's eight animatable transform values, in this order: alpha, pivot x,
 * pivot y, translation x, translation y, rotation, scale x and scale y.
 */
final class ViewPropertyHelper {
    /**
     * Set once at creation. Every method reads or writes this view directly, so the values are
     * always the view's current ones.
     */
    private final View view;

    private ViewPropertyHelper(View view) {
        this.view = view;
    }

    static ViewPropertyHelper forView(View view) {
        return new ViewPropertyHelper(view);
    }

    float getAlpha() {
        return view.getAlpha();
    }

    void setAlpha(float value) {
        view.setAlpha(value);
    }

    /**
     * Pivot values are in pixels, relative to the view's own bounds, as View defines them.
     */
    float getPivotX() {
        return view.getPivotX();
    }

    void setPivotX(float value) {
        view.setPivotX(value);
    }

    float getPivotY() {
        return view.getPivotY();
    }

    void setPivotY(float value) {
        view.setPivotY(value);
    }

    float getTranslationX() {
        return view.getTranslationX();
    }

    void setTranslationX(float value) {
        view.setTranslationX(value);
    }

    float getTranslationY() {
        return view.getTranslationY();
    }

    void setTranslationY(float value) {
        view.setTranslationY(value);
    }

    float getRotation() {
        return view.getRotation();
    }

    void setRotation(float value) {
        view.setRotation(value);
    }

    float getScaleX() {
        return view.getScaleX();
    }

    void setScaleX(float value) {
        view.setScaleX(value);
    }

    float getScaleY() {
        return view.getScaleY();
    }

    void setScaleY(float value) {
        view.setScaleY(value);
    }
}
