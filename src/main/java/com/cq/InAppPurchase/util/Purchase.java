package com.cq.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service reports it, in its JSON form. */
public class Purchase {
	private final String mSku;
	private final String mToken;

	Purchase(String purchaseJson) throws JSONException {
		JSONObject o = new JSONObject(purchaseJson);
		mSku = o.getString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	String getToken() {
		return mToken;
	}
}
