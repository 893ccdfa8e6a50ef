/*
 * Copies an InputStream into a file for Glide, reading through a buffer borrowed from the shared
 * array pool. encode returns true only after the whole stream has been written and the file
 * closed. An IOException is logged when the debug level is enabled and yields false.
 */
package app.load;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * 从InputStream里面加载数据，进行数据的写入
 */
public class StreamFileWriter implements Encoder<InputStream> {
    //持有一个ByteArrayPool实例对象；便于数据的写入
    private final ArrayPool bytePool;

    public StreamFileWriter(ArrayPool byteArrayPool) {
        this.bytePool = byteArrayPool;
    }

    /**
     * 提供将数据写入文件系统设备的能力
     */
    @Override
    public boolean encode(InputStream data, File file, Options options) {
        OutputStream os = null;
        boolean success = false;
        // Asks the pool for a 65536-byte (64 KiB) array; it must go back to the pool, which the
        // finally block does.
        byte[] buf = bytePool.get(65536, byte[].class);
        try {
            os = new FileOutputStream(file);
            int n;
            // read returns -1 only at end of stream and may fill less than the buffer, so only the
            // first n bytes are written each time.
            while ((n = data.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            os.close();
            success = true;
        } catch (IOException e1) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e1);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    // Do nothing.
                }
            }
            // Runs on success and on failure alike, so the borrowed array is always handed back
            // for reuse.
            bytePool.put(buf);
        }
        return success;
    }
}
