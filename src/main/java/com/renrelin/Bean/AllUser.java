package com.renrelin.Bean;

// Element type of JsonParser.getAllUser, which nothing calls; the app reads no member.
public class AllUser {
}
