package com.lorletia.iflashbuy.sgint.component;

import com.lorletia.iflashbuy.entity.Item;

import java.util.Comparator;

/**
 * Orders items by their letter: "☆" before everything, "#" after everything, "@" after ordinary
 * letters but before "#", and all other letters by String.compareTo, with equal letters comparing
 * as 0.
 */
public class BrandPinyinComparator implements Comparator<Item>{
	public int compare(Item o1, Item o2) {
		int result = -1;
		if (o1.getLetter().equals(o2.getLetter())) {
			result = 0;
		} else if (o1.getLetter().equals("☆") || o2.getLetter().equals("#")) {
			result = -1;
		} else if (o1.getLetter().equals("#") || o2.getLetter().equals("☆")) {
			result = 1;
		} else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
			result = 1;
		} else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
			result = -1;
		} else {
			result = o1.getLetter().compareTo(o2.getLetter());
		}

		return result;
	}
}
