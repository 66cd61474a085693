/*
 * Sorts markets by first letter: "☆" entries come first, then "#", then the rest by plain String
 * comparison. Equal letters compare as 0, so entries within one letter are not ordered any
 * further.
 */
package com.obdedor.JiaBianSupermarket.util;

import com.obdedor.JiaBianSupermarket.data.bean.MarketBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MarketBean.DataBean> {
	public int compare(MarketBean.DataBean o1, MarketBean.DataBean o2) {
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("☆")) {
			return -1;
		} else if (o2.getFirstLetter().equals("☆")) {
			return 1;
		} else if (o1.getFirstLetter().equals("#")) {
			return -1;
		} else if (o2.getFirstLetter().equals("#")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}
}
