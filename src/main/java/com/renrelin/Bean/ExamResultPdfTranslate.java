package com.renrelin.Bean;

// Reply type of JsonParser.getResultPdfTranslate, which nothing calls; the app reads no member.
public class ExamResultPdfTranslate {
}
