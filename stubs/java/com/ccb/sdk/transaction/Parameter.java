/*
 * Stand-in for the CCB bank SDK's request-field marker, written for this project from its caller
 * (SJSW01Request): marks a field that is sent with the transaction.
 */
package com.ccb.sdk.transaction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {
}
