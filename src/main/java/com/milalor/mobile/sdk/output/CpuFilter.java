/*
 * A file filter that accepts an entry only when its bare name, without any directory part, matches
 * a regular expression in full. The expression is rebuilt from a char array on every call, and the
 * filter holds a reference to the detection object that created it.
 */
package com.milalor.mobile.sdk.output;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

class CpuFilter implements FileFilter {
    final MilalorEmulationDetection owner;

    public CpuFilter(final MilalorEmulationDetection owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(final File pathname) {
        // getName drops the parent path, so the same file passes or fails wherever it sits.
        String path = pathname.getName();
        char[] patternChars = new char[9];
        // Slot 8 comes from XOR of two constants, and every later slot XORs a slot that is already
        // filled, so these lines must stay in this order for the expression to come out right.
        patternChars[8] = (char) (0xffffac25 ^ 0xffffac0e);
        patternChars[1] = (char) (patternChars[8] ^ 91);
        patternChars[4] = (char) (patternChars[1] ^ 64);
        patternChars[0] = (char) (patternChars[1] ^ 19);
        patternChars[2] = (char) (patternChars[8] ^ 94);
        patternChars[6] = (char) (patternChars[1] ^ 73);
        patternChars[5] = (char) (patternChars[4] ^ 29);
        patternChars[7] = (char) (patternChars[2] ^ 40);
        patternChars[3] = (char) (patternChars[4] ^ 107);
        // Pattern.matches compiles the expression on each call and needs the whole name to match,
        // not just a substring of it.
        return Pattern.matches(new String(patternChars).intern(), path);
    }
}
