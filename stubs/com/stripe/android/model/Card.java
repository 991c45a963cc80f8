/*
 * A stand-in for Card of the Stripe Android SDK (com.stripe.android.model), with the names the app
 * calls: a() validateCard, b() validateNumber, c() validateExpiryDate, f() validateCVC. The checks
 * are the SDK's: digits only (spaces and dashes ignored), Luhn checksum and the brand's length
 * (American Express 15, Diners Club 14, others 16); a month of 1 to 12 not yet past (a two-digit
 * year counts from 2000); a CVC of digits, 4 for American Express and 3 for other brands.
 */
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    /** validateCard */
    public boolean a() {
        return cvc == null ? b() && c() : b() && c() && f();
    }

    /** validateNumber */
    public boolean b() {
        String digits = rawNumber();
        if (digits.isEmpty() || !digits.matches("[0-9]+") || !luhn(digits)) {
            return false;
        }
        if (isAmericanExpress(digits)) {
            return digits.length() == 15;
        }
        if (isDinersClub(digits)) {
            return digits.length() == 14;
        }
        return digits.length() == 16;
    }

    /** validateExpiryDate */
    public boolean c() {
        if (expMonth == null || expMonth < 1 || expMonth > 12 || expYear == null) {
            return false;
        }
        int year = expYear < 100 ? expYear + 2000 : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1;
    }

    /** validateCVC */
    public boolean f() {
        if (cvc == null) {
            return false;
        }
        String value = cvc.trim();
        if (!value.matches("[0-9]+")) {
            return false;
        }
        return isAmericanExpress(rawNumber()) ? value.length() == 4 : value.length() == 3;
    }

    private String rawNumber() {
        return number == null ? "" : number.trim().replaceAll("\\s+|-", "");
    }

    private static boolean isAmericanExpress(String digits) {
        return digits.startsWith("34") || digits.startsWith("37");
    }

    private static boolean isDinersClub(String digits) {
        return digits.matches("30[0-5].*|36.*|38.*");
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
