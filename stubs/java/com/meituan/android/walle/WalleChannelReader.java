/* Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served here): reads the channel that
 * the packaging step writes into the APK Signing Block (id 0x71777777, a JSON object with "channel"); null when the
 * installed file has none. */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long length = file.length();
        int tailSize = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer tail = read(file, length - tailSize, tailSize);
        int end = -1;
        for (int i = tailSize - 22; i >= 0; i--) {
            // This stub takes the first end-of-central-directory signature it meets scanning
            // backward, without Walle's check that the record's comment length reaches the end of
            // the file.
            if (tail.getInt(i) == END_OF_CENTRAL_DIRECTORY) {
                end = i;
                break;
            }
        }
        if (end < 0) return null;
        long centralDirectory = tail.getInt(end + 16) & 0xffffffffL;
        if (centralDirectory < 32) return null;
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) return null;
        // Unlike Walle, this stub does not compare the size in the block's header with this footer
        // size.
        long blockSize = footer.getLong(0);
        ByteBuffer pairs = read(file, centralDirectory - blockSize - 8 + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
