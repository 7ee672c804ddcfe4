/*
 * Holds a point-consumption check read from JSON: the result and point text plus their integer
 * forms. Each setter parses its text and stores the marker -1234567 when parsing fails, and
 * isValid reports whether both values parsed.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

import org.json.JSONObject;

import com.teltavik.account.inner.protocol.Logger2;

/**
 * 积分消耗验证结果，使用前先检查isValid()，不能直接判断resultCode。
 */
public class PointConsumeVerify implements Serializable {

	private String result = "";
	private String point = "";
	private int resultCode = -1234567;
    private int pointValue = -1234567;

	/**
	 * Any exception, including one from a null or non-numeric string, returns the default; for
	 * example "12" gives 12 and "abc" gives the default.
	 */
	private int parseIntOr(final String value, final int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return result;
	}

	public void setResult(final String v) {
		this.result = v;
        this.resultCode = parseIntOr(v, -1234567);
	}

	/**
	 * A missing key makes optString return an empty string, which fails parsing, so isValid then
	 * returns false.
	 */
	public void parseFromJson(final JSONObject jsonObject) {
        try {
            this.setResult(jsonObject.optString("result"));
            this.setPoint(jsonObject.optString("point"));
        } catch (Exception e) {
            Logger2.error(e, "[PointConsumeVerify.parseFromJson]");
        }
	}

    public boolean isValid() {
        return resultCode != -1234567 && pointValue != -1234567;
    }

	public int getResultCode() {
		return this.resultCode;
	}

    public void setPoint(String point) {
        this.point = point;
        pointValue = parseIntOr(point, -1234567);
    }

    public int getPointValue() {
        return pointValue;
    }

    @Override
    public String toString() {
        return String.format("", result, resultCode, point, pointValue);
    }
}
