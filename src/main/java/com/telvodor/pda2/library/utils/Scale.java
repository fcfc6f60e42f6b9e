/*
 * Reads one weight as text from a stream; read failures propagate as IOException.
 */
package com.telvodor.pda2.library.utils;

import java.io.IOException;
import java.io.InputStream;

public interface Scale {

    String readWeight(InputStream inputStream) throws IOException;
}
