// Stand-in for MagicWindow mLink (com.zxinsight.mlink.annotation.MLinkDefaultRouter): marks the activity
// that deep links open when no other route matches.
package com.zxinsight.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
