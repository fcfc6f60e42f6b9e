/*
 * Checks under Robolectric how the scale readers turn an ASCII byte stream into weight strings,
 * one frame per readMessage call, sometimes keeping state between frames. It covers the stream
 * parser, then the plain, count and decimal readers.
 */
package com.telvodor.pda2.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.bluetooth.MessageReader;
import app.log.FileLogger;
import app.util.PermissionUtils;

/**
 * The scale formats the weighing screens read: each reader turns the scale's byte stream into
 * weights, frame by frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleReadersTest {

    @Test
    public void streamParserKeepsTheFormatOfTheFirstWeight() throws IOException {
        MessageReader parser = new ScaleStreamParser();
        InputStream in = stream("g54321+g00021+g00000+");
        // The same parser and stream are reused, so the 12.000 expected here depends on the three
        // decimals that the first frame left in the parser.
        assertEquals("12.345", parser.readMessage(in).trim());
        assertEquals("12.000", parser.readMessage(in).trim());
        // The zero frame comes back as exactly "0", so it is compared without trim.
        assertEquals("0", parser.readMessage(in));

        // A new parser reading a frame that ends in '=' yields 12.5, so the earlier parser's
        // decimals don't carry over.
        assertEquals("12.5", new ScaleStreamParser().readMessage(stream("5.21=")).trim());
    }

    @Test
    public void streamParserForgetsTheBytesBeforeAMinus() throws IOException {
        assertEquals("0.12", new ScaleStreamParser().readMessage(stream("g54.321-g21+")).trim());
    }

    @Test
    public void fixedFormatReaders() throws IOException {
        assertEquals("12.5", new PlainScaleReader().readMessage(stream("5.21=")));
        assertEquals("12.5", new CountScaleReader().readMessage(stream("9-12.5 kg\n+")));
        // the first call only starts the buffer (and logs the empty frame)
        Application app = RuntimeEnvironment.getApplication();
        // Before its first call the decimal reader needs FileLogger and PermissionUtils to hold
        // the application context.
        FileLogger.getInstance().setContext(app);
        PermissionUtils.init(app);
        MessageReader decimal = new DecimalScaleReader();
        InputStream in = stream("+01234+");
        assertNull(decimal.readMessage(in));
        assertEquals("0.123", decimal.readMessage(in));
    }

    private static InputStream stream(String bytes) {
        // US-ASCII gives exactly one byte per character of the test frame.
        return new ByteArrayInputStream(bytes.getBytes(StandardCharsets.US_ASCII));
    }
}
