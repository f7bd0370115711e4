package cn.vellara.biztravel.utils;

public class PhoneUtils {

    /**
     * Masks the middle four digits of an 11-digit number; other input is returned as it is.
     */
    public static String blurPhone(String phone) {
        if (phone == null || phone.length() != 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
