/*
 * Item subtype that adds only the Serializable marker and no members.
 */
package com.lorletia.iflashbuy.entity.brand;

import com.lorletia.iflashbuy.entity.Item;

import java.io.Serializable;

public class ActivityItem extends Item implements Serializable {
}
