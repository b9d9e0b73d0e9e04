package com.renrelin.Bean;

// Element type of JsonParser.getParentList, which nothing calls; the app reads no member.
public class ParentList {
}
