package com.eldatia.mobile_mall.module.bluetooth.print;

/**
 * ESC/POS commands of the ticket printer.
 */
public final class GPrinterCommand {

    private GPrinterCommand() {
    }

    /** ESC @: clears the print buffer and resets all modes. */
    public static final byte[] reset = {0x1b, 0x40};
    /** LF: prints the buffer and feeds one line. */
    public static final byte[] print = {0x0a};
    /** ESC d 4: prints and feeds four lines, leaving room to tear the ticket off. */
    public static final byte[] walkPaper = {0x1b, 0x64, 0x04};
    /** ESC a n: alignment. */
    public static final byte[] left = {0x1b, 0x61, 0x00};
    public static final byte[] center = {0x1b, 0x61, 0x01};
    public static final byte[] right = {0x1b, 0x61, 0x02};
    /** ESC E n: bold on / off. */
    public static final byte[] bold = {0x1b, 0x45, 0x01};
    public static final byte[] boldCancel = {0x1b, 0x45, 0x00};
    /** GS ! n: character size; 0x11 doubles width and height. */
    public static final byte[] textSizeNormal = {0x1d, 0x21, 0x00};
    public static final byte[] textSizeLarge = {0x1d, 0x21, 0x11};
}
