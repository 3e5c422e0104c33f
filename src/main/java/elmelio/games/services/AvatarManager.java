/*
 * Sends a player's avatar image to the opponent in a real-time multiplayer game and rebuilds it on
 * the receiving side. The sender downloads the image from a URL and compresses it to JPEG. It then
 * cuts the bytes into payloads of up to 1350 bytes, each prefixed with the Avatar message type
 * byte and a packet index byte, and BoardGameOnlineGameManager sends them. Incoming messages go to
 * checkAndAppendAvatar, which appends avatar payloads to one buffer. getAvatar then tries to
 * decode that buffer, and resetData clears everything for the next avatar.
 */
package elmelio.games.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class AvatarManager {

    /**
     * Holds the payload bytes of all avatar chunks received so far, in arrival order.
     */
    private ByteArrayOutputStream receivedData = new ByteArrayOutputStream(5000);
    private Bitmap receivedBitmap = null;
    private boolean isCollected = false;

    public boolean checkAndAppendAvatar(RealTimeMessage rtm) {
        if (rtm == null) {
            return false;
        }
        return checkAndAppendAvatar(rtm.getMessageData());
    }

    public boolean checkAndAppendAvatar(byte[] data) {
        boolean isAvatar = false;
        // A message needs at least the two header bytes; a message of exactly two bytes counts as
        // an avatar but adds nothing.
        if (data != null && data.length >= 2) {
            // Only the first byte decides; the packet index in data[1] is skipped along with it.
            if ((byte)OnlineGameMessageType.Avatar.toChar() == data[0]) {
                receivedData.write(data, 2, data.length - 2);
                isAvatar = true;
            }
        }

        return isAvatar;
    }

    public byte[] getData() {
        return receivedData.toByteArray();
    }

    /**
     * Decoding is retried on every call until it gives a bitmap with positive width and height,
     * which is then cached and its bytes dropped. The method returns null while the data is
     * incomplete or cannot be decoded.
     */
    public Bitmap getAvatar() {
        Bitmap res = null;
        try {
            // Once a valid bitmap is cached, later calls return it without decoding again.
            if (!isCollected || receivedBitmap == null) {
                receivedBitmap = BytesToBitmap(receivedData.toByteArray());
                if (receivedBitmap != null && receivedBitmap.getHeight() > 0 && receivedBitmap.getWidth() > 0) {
                    receivedData.reset();
                    isCollected = true;
                } else {
                    // A decoded bitmap with zero width or height is dropped, so the caller gets
                    // null and the bytes are kept for the next try.
                    receivedBitmap = null;
                }
            }
            res = receivedBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    public boolean isAvatarCollected() {
        return isCollected;
    }

    /**
     * Clears the collected flag, the cached bitmap and the received bytes, so that a next avatar
     * is collected afresh.
     */
    public void resetData() {
        try {
            isCollected = false;
            receivedBitmap = null;
            receivedData.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        // Any failure in connecting, reading or decoding is logged and leaves bm null; the streams
        // are closed in finally.
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    private static byte[] bitmapToBytes(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 70; //0-100
        if (bmp != null) // an image that failed to load gives no bytes
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes the whole array; BitmapFactory gives null when the bytes do not form a complete
     * image.
     */
    private static Bitmap BytesToBitmap(byte[] byteArray) {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    // Prefixes the chunk with the avatar message type and the packet index
    private static byte[] prepareChunk(byte packetIndex, byte[] chunk) {
        byte[] chunkToSend = new byte[chunk.length + 2];
        chunkToSend[0] = (byte)OnlineGameMessageType.Avatar.toChar();
        chunkToSend[1] = packetIndex;
        for(int i = 2; i<chunkToSend.length; i++) {
            chunkToSend[i] = chunk[i - 2];
        }
        return chunkToSend;
    }

    public static void sendAvatar(String imageUrl, BoardGameOnlineGameManager online) {
        if (imageUrl != null) {
            Bitmap bmp = loadBitmap(imageUrl);
            byte[] bitmapBytes = bitmapToBytes(bmp);
            byte[] chunk;
            byte packetIndex = 0;

            // Example: 3000 JPEG bytes give the slices [0,1350), [1350,2700) and [2700,3000), sent
            // as messages of 1352, 1352 and 302 bytes; an empty array sends nothing.
            int start = 0, end = Math.min(bitmapBytes.length, start + 1350);
            while (start < bitmapBytes.length) {
                chunk = Arrays.copyOfRange(bitmapBytes, start, end);
                chunk = prepareChunk(packetIndex, chunk);
                online.sendMessage(chunk);
                start = end;
                end = Math.min(bitmapBytes.length, start + 1350);
            }
        }
    }

    /**
     * Runs the same chunking into a local AvatarManager instead of the network and returns what
     * getAvatar decodes from it.
     */
    public static Bitmap testSendAvatar(String imageUrl) {
        if (imageUrl != null) {
            AvatarManager av = new AvatarManager();
            Bitmap bmp = loadBitmap(imageUrl);
            byte[] bitmapBytes = bitmapToBytes(bmp);
            byte[] chunk;

            int start = 0, end = Math.min(bitmapBytes.length, start + 1350);
            while (start < bitmapBytes.length) {
                chunk = Arrays.copyOfRange(bitmapBytes, start, end);
                chunk = prepareChunk((byte) 0, chunk);
                av.checkAndAppendAvatar(chunk);
                start = end;
                end = Math.min(bitmapBytes.length, start + 1350);
            }
            return av.getAvatar();
        }
        return null;
    }

}
