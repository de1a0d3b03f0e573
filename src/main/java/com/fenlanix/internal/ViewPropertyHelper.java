package com.fenlanix.internal;

import android.view.View;

/**
 * Reads and writes a view's eight animatable transform values, in this order: alpha, pivot x,
 * pivot y, translation x, translation y, rotation, scale x and scale y.
 */
final class ViewPropertyHelper {
    private final View view;

    private ViewPropertyHelper(View view) {
        this.view = view;
    }

    static ViewPropertyHelper forView(View view) {
        return new ViewPropertyHelper(view);
    }

    float getFirstValue() {
        return view.getAlpha();
    }

    void setFirstValue(float value) {
        view.setAlpha(value);
    }

    float getSecondValue() {
        return view.getPivotX();
    }

    void setSecondValue(float value) {
        view.setPivotX(value);
    }

    float getThirdValue() {
        return view.getPivotY();
    }

    void setThirdValue(float value) {
        view.setPivotY(value);
    }

    float getFourthValue() {
        return view.getTranslationX();
    }

    void setFourthValue(float value) {
        view.setTranslationX(value);
    }

    float getFifthValue() {
        return view.getTranslationY();
    }

    void setFifthValue(float value) {
        view.setTranslationY(value);
    }

    float getSixthValue() {
        return view.getRotation();
    }

    void setSixthValue(float value) {
        view.setRotation(value);
    }

    float getSeventhValue() {
        return view.getScaleX();
    }

    void setSeventhValue(float value) {
        view.setScaleX(value);
    }

    float getEighthValue() {
        return view.getScaleY();
    }

    void setEighthValue(float value) {
        view.setScaleY(value);
    }
}
