/*
 * Formats money amounts given in fen, hundredths of a yuan, or as text into decimal strings.
 */
package com.torvitor.pins_assistant.app.utils;

import java.text.DecimalFormat;

public class MoneyFormat {

    /**
     * Always two fraction digits; DecimalFormat rounds half-even by default.
     */
    static DecimalFormat df = new DecimalFormat("0.00");

    /**
     * 分转元
     * @param fen 分单位
     * @return 元单位
     */
    static public String fenToYuan(double fen) {
        // e.g. 1234 gives "12.34" and 5 gives "0.05".
        return df.format(fen / 100.0);
    }

    public static String getMoneyFormatNewSymbol(Integer money) {
        if (money != null && money > 0) {
            // Splits into yuan and two fen digits: 1205 gives 12, 0 and 5 and returns "12.05";
            // 1250 returns "12.50".
            int s1 = money / 100;
            int t = money % 100;
            int s2 = t / 10;
            int s3 = t % 10;
            if (s3 > 0) {
                return "" + s1 + '.' + s2 + s3;
            } else if (s2 > 0) {
                return "" + s1 + '.' + s2 + '0';
            } else {
                return "" + s1 + ".00";
            }
        } else {
            // Null, zero and negative amounts all give "0.00".
            return "0.00";
        }
    }

    /**
     * "12.50" gives "12.5", "12.56" gives "12.6" (half up); text that is not a number is returned
     * as it is.
     */
    public static String getMoneyFormatOneDecimal(String money) {
        try {
            // A null argument throws on trim and is caught, so null is returned.
            return new java.math.BigDecimal(money.trim()).setScale(1, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return money;
        }
    }
}
