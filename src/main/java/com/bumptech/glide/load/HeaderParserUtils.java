/*
 * Asks a list of image header parsers, in order, for an image's orientation or type, read from a
 * file descriptor, a stream or a byte buffer. Each public method wraps its source in a
 * ParserIntOperation or ParserTypeOperation, and runOrientationOperation or runTypeOperation hands
 * that operation each parser in turn until one gives an answer other than -1 or UNKNOWN. Between
 * parsers the source is brought back to its start: the descriptor is rewound, the stream is reset
 * to its mark, or the buffer's position is restored, so each parser reads the same header bytes.
 * An exception from a parser ends the search and propagates to the caller.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class HeaderParserUtils {
    /**
     * One parser call that yields an int, used for orientation, where -1 means the parser found
     * none.
     */
    private interface ParserIntOperation {
        int parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * One parser call that yields an ImageType, where UNKNOWN means the parser found none.
     */
    private interface ParserTypeOperation {
        ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * For each parser the rewinder is rewound and a fresh buffered stream is opened on its
     * descriptor. After the parser runs, on success or failure, the stream is closed and the
     * descriptor rewound again, so the next parser and the caller start at offset zero.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return runOrientationOperation(list, new ParserIntOperation() {
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream bufferedInputStream = null;
                int orientation;
                try {
                    // The buffer wrapped around the file stream takes its arrays from arrayPool.
                    bufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(bufferedInputStream, arrayPool);
                } catch (Throwable th) {
                    // The stream is still null when its construction failed, so there is nothing
                    // to close.
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    // Rethrows the parser's failure after cleanup. Close errors are swallowed so
                    // they cannot replace it.
                    throw th;
                }
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * A null stream gives -1 without consulting any parser. A stream without mark support is
     * wrapped in a buffered one so that reset can work.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Marks the current position with a read limit of 5242880 bytes (5 MiB). A parser that
        // reads past that limit may make the later reset fail.
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        final ArrayPool arrayPool2 = arrayPool;
        return runOrientationOperation(list, new ParserIntOperation() {
            public int parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, arrayPool2);
                } finally {
                    // Resets in finally, so the next parser or the caller sees the stream back at
                    // the mark even when the parser throws.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Returns the first result other than -1. An empty list, or parsers that all return -1, give
     * -1. For example, results -1 then 6 return 6, and a third parser is never called.
     */
    private static int runOrientationOperation(List<ImageHeaderParser> list, ParserIntOperation parserIntOperation) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = parserIntOperation.parse(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Uses the same rewind, open, close and rewind cycle as the descriptor form of getOrientation,
     * but asks each parser for the image type.
     */
    public static ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return runTypeOperation(list, new ParserTypeOperation() {
            public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream bufferedInputStream = null;
                ImageType type;
                try {
                    bufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.getType(bufferedInputStream);
                } catch (Throwable th) {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * A null stream gives UNKNOWN. Otherwise this marks and resets like the stream form of
     * getOrientation, except that no pool is passed to the parser.
     */
    public static ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        final InputStream inputStream2 = inputStream;
        return runTypeOperation(list, new ParserTypeOperation() {
            public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    ImageType type = imageHeaderParser.getType(inputStream2);
                    return type;
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    public static ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN. Otherwise each parser reads the buffer from the position it
        // had on entry, and the buffer is left at that position.
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        final int start = byteBuffer.position();
        return runTypeOperation(list, new ParserTypeOperation() {
            public ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    byteBuffer.position(start);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN. An empty list, or parsers that all return
     * UNKNOWN, give UNKNOWN.
     */
    private static ImageType runTypeOperation(List<ImageHeaderParser> list, ParserTypeOperation parserTypeOperation) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageType parse = parserTypeOperation.parse(list.get(i));
            if (parse != ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageType.UNKNOWN;
    }
}
