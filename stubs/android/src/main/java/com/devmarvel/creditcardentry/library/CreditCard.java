// Stand-in for the creditcardentry library, which no registry here serves: the card that
// CreditCardForm reads from its fields, with only the members the app calls.
package com.devmarvel.creditcardentry.library;

public class CreditCard {
    private final String cardNumber;
    private final String expDate;
    private final String securityCode;
    private final String zipCode;
    private final Integer expMonth;
    private final Integer expYear;

    public CreditCard(String cardNumber, String expDate, String securityCode, String zipCode,
                      Integer expMonth, Integer expYear) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.securityCode = securityCode;
        this.zipCode = zipCode;
        this.expMonth = expMonth;
        this.expYear = expYear;
    }

    public String getCardNumber() { return cardNumber; }
    public String getExpDate() { return expDate; }
    public String getSecurityCode() { return securityCode; }
    public String getZipCode() { return zipCode; }
    public Integer getExpMonth() { return expMonth; }
    public Integer getExpYear() { return expYear; }
}
