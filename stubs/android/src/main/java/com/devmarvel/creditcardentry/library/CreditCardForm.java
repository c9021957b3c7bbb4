// Stand-in for the creditcardentry library, which no registry here serves: a plain card entry form
// (number, expiry MM/YY, security code, zip code, in that order) with only the members the app calls.
package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.Calendar;

public class CreditCardForm extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText securityCode;
    private final EditText zipCode;

    /**
     * In this stub the attributes go only to LinearLayout, so the form always shows all four
     * fields, unlike the library's form, whose own XML attributes (such as include_exp,
     * include_security and include_zip) can leave some of them out.
     */
    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        number = field(context, "Card number");
        expiry = field(context, "MM/YY");
        securityCode = field(context, "CVV");
        zipCode = field(context, "Zip code");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    public CreditCard getCreditCard() {
        String exp = expiry.getText().toString().trim();
        Integer month = null, year = null;
        String[] parts = exp.split("/");
        if (parts.length == 2 && parts[0].matches("\\d{1,2}") && parts[1].matches("\\d{2}")) {
            month = Integer.parseInt(parts[0]);
            year = 2000 + Integer.parseInt(parts[1]);
        }
        return new CreditCard(number.getText().toString().trim(), exp, securityCode.getText().toString().trim(),
                zipCode.getText().toString().trim(), month, year);
    }

    /** Luhn check of the number, a month and year not past, and a 3 or 4 digit security code. */
    public boolean isCreditCardValid() {
        CreditCard card = getCreditCard();
        String digits = card.getCardNumber().replace(" ", "");
        if (!digits.matches("\\d{12,19}") || !card.getSecurityCode().matches("\\d{3,4}")) return false;
        if (card.getExpMonth() == null || card.getExpMonth() < 1 || card.getExpMonth() > 12) return false;
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (card.getExpYear() * 12 + card.getExpMonth() < thisMonth) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
