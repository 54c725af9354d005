/*
 * Stand-in for ParallaxBackLayout (com.github.anzewei.parallaxbacklayout, not served): marks an
 * activity that the user can close by swiping from the left edge (see ParallaxHelper).
 */
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
}
