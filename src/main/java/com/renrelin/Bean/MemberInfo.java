package com.renrelin.Bean;

// Reply type of JsonParser.getMemberInfo, which nothing calls; the app reads no member.
public class MemberInfo {
}
