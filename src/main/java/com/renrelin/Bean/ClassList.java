package com.renrelin.Bean;

// Element type of JsonParser.getClassList, which nothing calls; the app reads no member.
public class ClassList {
}
