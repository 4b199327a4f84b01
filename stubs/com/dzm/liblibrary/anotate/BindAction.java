// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A title bar above the content. Resource ids; 0 = not given (no title, dark title colour, white
 * background, the word 返回 alone as the back control).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindAction {
    boolean actionNead() default false;

    int actionTitle() default 0;

    int actionTitleColor() default 0;

    int actionBackground() default 0;

    int actionBackImage() default 0;
}
