/*
 * The character set in which messages to and from a device are turned into bytes and back.
 */
package ValdeRel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RXTXMessageObject
{
    /**
     * Maps each byte to one character and back, so command contents such as image data keep
     * every byte value.
     */
    public static final Charset s_Charset = StandardCharsets.ISO_8859_1;
}
