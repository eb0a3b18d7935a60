/*
 * Shared values: boxed Integer and Float numbers, PointF scratch points, a PropertyValue, an empty
 * ColorFilter and an empty Integer array. Interface fields are implicitly public static final, so
 * each object is created once and shared by every user; the references are fixed, but any user can
 * change a PointF's contents. Aliases such as zeroFloatAlias point at the same boxed object they
 * copy.
 */
package lottie;

import android.graphics.ColorFilter;
import android.graphics.PointF;

import value.PropertyValue;

public interface LottieConstants {
    Integer oneInteger = 1;
    Integer twoInteger = 2;
    Integer threeInteger = 3;
    Integer fourInteger = 4;
    PointF tempPointOne = new PointF();
    PointF tempPointTwo = new PointF();
    PointF tempPointThree = new PointF();
    PointF tempPointFour = new PointF();
    Float zeroFloat = 0.0f;
    PointF tempPointFive = new PointF();
    PropertyValue sharedLock = new PropertyValue();
    Float oneFloat = 1.0f;
    Float zeroFloatAlias = zeroFloat;
    Float zeroFloatAliasTwo = zeroFloatAlias;
    Float twoFloat = 2.0f;
    Float threeFloat = 3.0f;
    Float fourFloat = 4.0f;
    Float fiveFloat = 5.0f;
    Float sixFloat = 6.0f;
    Float sevenFloat = 7.0f;
    Float eightFloat = 8.0f;
    Float nineFloat = 9.0f;
    Float tenFloat = 10.0f;
    Float elevenFloat = 11.0f;
    Float twelveFloat = 12.0f;
    Float twelveFloatAlias = twelveFloat;
    Float thirteenFloat = 13.0f;
    ColorFilter emptyColorFilter = new ColorFilter();
    Integer[] emptyIntegerArray = new Integer[0];
}
