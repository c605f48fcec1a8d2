/*
 * Builds printer firmware-update frames without sending them. appUpdate reads a whole file into
 * memory and cuts it into blockSize-byte payloads. Each payload sits behind a 12-byte header:
 * start, target and command bytes, the little-endian payload offset, an XOR checksum of header
 * bytes 0 to 9, and an XOR of the payload. intoTheBoot and endUpdate return fixed 12-byte frames
 * with command 0x2F and no payload. One shared instance is created eagerly, and blockSize sets
 * both the slice size and the range that dataChecksum reads.
 */
package com.rt.printerlibrary.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Prn2103UpdateUtils {
    private static final Prn2103UpdateUtils sInstance=new Prn2103UpdateUtils();
    /**
     * Payload length and offset stride per frame; dataChecksum reads exactly this many bytes after
     * the header, so the payload loop must add the same count.
     */
    private int blockSize = 256;

    private Prn2103UpdateUtils() {
    }

    /**
     * Little-endian split: offset 512 (0x200) gives 00 02 00 00, so the low byte comes first in
     * the header.
     */
    private byte[] intToBytes(int num) {
        byte[] bytes = new byte[4];

        bytes[0] = (byte)(num & 0xFF);
        bytes[1] = (byte)((num >> 8) & 0xFF);
        bytes[2] = (byte)((num >> 16) & 0xFF);
        bytes[3] = (byte)(num >>> 24);

        return bytes;
    }

    /**
     * 包头的异或检验位
     */
    private byte headerChecksum(ArrayList<Byte> data) {
        // Called when the list holds exactly ten bytes, so the XOR covers everything before it and
        // the result lands at index 10.
        byte result = 0;
        for (int i = 0; i < 10; i++) {
            result ^= data.get(i);
        }
        return result;
    }

    private byte dataChecksum(ArrayList<Byte> data) {
        // XORs indices 12 through 11 + blockSize, the payload only, so the full padded payload
        // must already be present; index 11, where the result goes, lies outside the range.
        byte result = 0;
        for (int i = 12; i < 12 + blockSize; i++) {
            result ^= data.get(i);
        }
        return result;
    }


    public static Prn2103UpdateUtils getInstance() {
        return sInstance;
    }

    /**
     * Returns null for an empty path, a file that cannot be read, or an interrupt. Each frame is
     * 268 bytes: a 12-byte header plus a 256-byte payload.
     */
    public ArrayList<byte[]> appUpdate(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return null;
        }
        ArrayList<byte[]> command = new ArrayList<>();
        try {
            byte[] imgData = readFile(filePath);
            int imageLen = imgData.length;
            // A 600-byte file gives 3 packets at offsets 0, 256 and 512. The last holds 88 file
            // bytes and 168 bytes of 0xFF padding. A 512-byte file gives exactly 2.
            int packetCount = (imageLen + blockSize - 1) / blockSize;
            for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
                int offset = packetIndex * blockSize;
                ArrayList<Byte> packet = new ArrayList<>();
                packet.add((byte) 0x03); // 包起始
                packet.add((byte) 0xFF); // 目标地址
                packet.add((byte) 0x2E); // 命令
                packet.add((byte) 0x00);
                byte[] offsetByte = intToBytes(offset);
                packet.add(offsetByte[0]);
                packet.add(offsetByte[1]);
                packet.add(offsetByte[2]);
                packet.add(offsetByte[3]);
                packet.add((byte) 0x00); // Reserved
                packet.add((byte) 0x01);
                packet.add(headerChecksum(packet)); // checksum
                // Placeholder for the data checksum, replaced at index 11 once the payload is
                // appended.
                packet.add((byte) 0x00);
                for (int j = 0; j < blockSize; j++) {
                    // Past the end of the file the last block is filled with 0xFF, so every frame
                    // carries a full payload.
                    if (offset + j < imageLen) {
                        packet.add(imgData[offset + j]);
                    }else {
                        packet.add((byte) 0xFF); // blank value, padding
                    }
                }
                packet.set(11, dataChecksum(packet)); // data checksum
                command.add(toByteArray(packet));
                // The calling thread pauses 20 ms per frame, so a 600-byte file takes about 60 ms;
                // an interrupt during a pause discards all frames.
                Thread.sleep(20);
            }

        } catch (IOException |InterruptedException e) {
            // A read failure or interrupt returns null, not a partial list; the interrupt is kept.
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
        return command;
    }

    /**
     * The offset field is all 0xFF; 0xD3 equals the header checksum of the first ten bytes
     * (0x03^0xFF^0x2F = 0xD3, and the four 0xFF cancel), and the last 0x00 is the XOR of an empty
     * payload.
     */
    public byte[] endUpdate(){
        ArrayList<Byte> command = new ArrayList<>();
        command.add((byte) 0x03);
        command.add((byte) 0xFF);
        command.add((byte) 0x2F);
        command.add((byte) 0x00);
        command.add((byte) 0xFF);
        command.add((byte) 0xFF);
        command.add((byte) 0xFF);
        command.add((byte) 0xFF);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0xD3);
        command.add((byte) 0x00);

        return toByteArray(command);
    }

    /**
     * Same layout with a zero offset field; only 0x03, 0xFF and 0x2F are non-zero, so the header
     * checksum is again 0xD3.
     */
    public byte[] intoTheBoot(){
        ArrayList<Byte> command = new ArrayList<>();
        command.add((byte) 0x03);
        command.add((byte) 0xFF);
        command.add((byte) 0x2F);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0x00);
        command.add((byte) 0xD3);
        command.add((byte) 0x00);

        return toByteArray(command);
    }

    /**
     * Reads in 4 KB chunks until end of stream and returns the whole content as one array.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, n);
        }
        return bout.toByteArray();
    }

    private byte[] readFile(String path) throws IOException {
        InputStream inputStream = new FileInputStream(path);
        byte[] buff = readStream(inputStream);
        inputStream.close();
        return buff;
    }

    private byte[] toByteArray(ArrayList<Byte> bytes){
        byte[] commandBytes=new byte[bytes.size()];
        for (int i=0;i<commandBytes.length;i++){
            commandBytes[i]=bytes.get(i);
        }
        return commandBytes;
    }

    public interface OnUpdateListener{
        void onUpdate(int total,int progress);
        void onFinish();
        void onError();
    }

}
