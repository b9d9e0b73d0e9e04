package com.renrelin.Bean;

// Element type of JsonParser.uploadHomeWorks, which nothing calls; the app reads no member.
public class UploadHomeWork {
}
