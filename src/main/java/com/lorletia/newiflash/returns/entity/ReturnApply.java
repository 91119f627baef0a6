/*
 * Empty entity class that declares no fields or methods.
 */
package com.lorletia.newiflash.returns.entity;

public class ReturnApply {
}
