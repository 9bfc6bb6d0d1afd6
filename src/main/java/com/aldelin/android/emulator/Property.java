package com.aldelin.android.emulator;

/** A system property that marks an emulator: its name, and the value it has there (null: any). */
public class Property {
    public final String name;
    public final String seekValue;

    public Property(String name, String seekValue) {
        this.name = name;
        this.seekValue = seekValue;
    }
}
