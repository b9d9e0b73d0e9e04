package com.renrelin.Bean;

// Reply type of JsonParser.getfeePaymentPdfTranslate, which nothing calls; the app reads no member.
public class FeePaymentPdfTranslate {
}
