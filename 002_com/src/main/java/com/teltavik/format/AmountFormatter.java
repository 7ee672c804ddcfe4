package com.teltavik.format;

import android.content.Context;

import com.teltavik.unipay_sdk.HttpManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money for the SDK's screens: fen shown as yuan, and the order's phone-fare discount. */
public class AmountFormatter {
	private static AmountFormatter instance;

	public static AmountFormatter getInstance() {
		if (instance == null)
			instance = new AmountFormatter();
		return instance;
	}

	/** Fen as yuan: 301 is "3.01". */
	public static String format(int fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	public boolean hasDiscount(Context context) {
		return HttpManager.getInstance().getOrderInfo().getDiscount() != 100;
	}

	/** The price after the order's discount, in yuan, rounded to the fen. */
	public String getDiscountedMoney(Context context, int fen) {
		int discount = HttpManager.getInstance().getOrderInfo().getDiscount();
		return format(BigDecimal.valueOf(fen * (long) discount).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).intValue());
	}
}
