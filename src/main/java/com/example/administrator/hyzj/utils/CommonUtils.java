/*
 * Stateless helpers for forms and text: reading the installed version code, checking phone numbers
 * and password rules, formatting amounts to two decimals, and putting a size or color span on a
 * character range. isPasswordInvalid is the only check that also shows its own message, through
 * UiUtils.showCustomToast.
 */
package com.example.administrator.hyzj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup throws NameNotFoundException, so callers get 0 rather than
        // an exception.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 验证手机号码是否合法
     */
    public static boolean isPhoneNumber(String mobiles) {
        // Eleven characters in all: a leading 1, one character from the class, then nine digits.
        // For example, "13812345678" matches and "12812345678" does not.
        Pattern p = Pattern
                .compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static boolean isAlphaNumeric18(String mobiles) {
        Pattern p = Pattern
                .compile("^[a-zA-Z0-9]{18}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证密码是否合法,是否为同一个数字或字母
     *
     * @return 不合法时提示并返回true
     */
    public static boolean isPasswordInvalid(Context context, String password) {
        //密码长度6-15位
        if (password.length() < 6 || password.length() > 15) {
            UiUtils.showCustomToast(context, "请输入6-15位字母或者数字作为密码");
            return true;
        } else if (password.equals("123456") || password.equals("654321")) {
            UiUtils.showCustomToast(context, "请输入6-15位字母或者数字作为密码");
            return true;
        }
        // Reached only for 6-15 characters other than the two rejected sequences. Returns false
        // (valid) at the first character that differs from the first one or is not a letter or
        // digit. So "aaaaaa" shows the toast and returns true, while "aaaab1" returns false.
        for (char ch : password.toCharArray()) {
            if (!(Character.isDigit(ch) || Character.isLetter(ch)) || ch != password.charAt(0)) {
                return false;
            }
        }
        UiUtils.showCustomToast(context, "不可以使用相同数字或字母作为密码");
        return true;
    }

    /**
     * 验证字符串中是否包含数字和字母
     */
    public static boolean isAlphaNumericMixed(String str) {
        boolean isletter = false;
        boolean isDight = false;
        boolean rst = true;  // true验证通过
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                isDight = true;
            } else if (Character.isLetter(str.charAt(i))) {
                isletter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // True only when at least one digit and one letter appear and every character is an ASCII
        // letter or digit. "abc123" passes; "abcdef" fails for lacking a digit.
        boolean isRight = isDight && isletter && str.matches(regex);
        return rst && isRight;
    }

    /**
     * 格式化金额
     */
    public static String formatMoney(double money) {
        // At least one integer digit and exactly two decimals, with no grouping: 0.5 gives "0.50"
        // and 1234.5 gives "1234.50".
        DecimalFormat format = new DecimalFormat("##0.00");
        return format.format(money);
    }

    /**
     * 设置字体大小，范围s->e
     *
     * @param view  TextView
     * @param s     开始位置
     * @param e     结束位置
     * @param text  String
     * @param scale size
     */
    public static void setAbsoluteSizeSpan(TextView view, int s, int e, String text, int scale) {
        SpannableString spannableString = new SpannableString(text);
        // s is inclusive and e exclusive, and both must lie within text. The one-argument
        // AbsoluteSizeSpan treats scale as pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(scale), s, e,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * 设置字体颜色，范围s->e
     *
     * @param context      上下文
     * @param tv           textview
     * @param s            开始位置
     * @param e            结束位置
     * @param str_replace  替换的字符串
     * @param replaceColor 替换的颜色
     */
    public static void setTextColorSpan(Context context, TextView tv, int s, int e,
                                        String str_replace, int replaceColor) {
        SpannableString spannableString = new SpannableString(str_replace);
        // replaceColor is a color resource id resolved through getColor, not a packed color value.
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(
                        replaceColor)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    public static SpannableString createColorText(Context context, int s, int e,
                                                  String str_replace, int replaceColor) {
        SpannableString spannableString = new SpannableString(str_replace);
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(
                        replaceColor)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
