/*
 * Gets network time from one SNTP exchange over UDP and keeps it as a pair: the computed server
 * time, and the elapsed-realtime reading taken when the answer arrived. refreshTime does the
 * exchange. On a valid answer it replaces the pair under the object lock and then sets the
 * volatile valid flag. getNtpTime adds the ticks elapsed since then, so later changes to the wall
 * clock do not affect it. Before the first successful refresh the pair is zero and getNtpTime
 * returns plain elapsedRealtime, so callers check isValid first.
 */
package util;

import android.os.SystemClock;
import android.util.Log;

import com.google.stick.StickConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP client (RFC 4330) asking StickConfig.ntp_server; the answer is kept against the elapsed
 * realtime clock so the network time moves on without asking again.
 */
public class NetTimeClient {
    private static final String Tag = "NetTimeClient";
    private static final int TIMEOUT_MS = 3000;
    private static final int PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    // Seconds from 1900 (NTP's epoch) to 1970.
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private volatile boolean valid = false;
    private long ntpTime;
    private long ntpTimeReference;

    public boolean isValid() {
        return valid;
    }

    /**
     * The server's time now: its answer plus the time elapsed since.
     */
    public synchronized long getNtpTime() {
        return ntpTime + SystemClock.elapsedRealtime() - ntpTimeReference;
    }

    public boolean refreshTime() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(StickConfig.ntp_server);
            byte[] buffer = new byte[PACKET_SIZE];
            // Leap indicator 0, version 3, mode 3 (client).
            buffer[0] = 0x1b;
            long requestTime = System.currentTimeMillis();
            // The round trip is measured in ticks, so responseTime stays consistent even if the
            // wall clock is set during the request.
            long requestTicks = SystemClock.elapsedRealtime();
            // The send buffer is reused for the answer, so the stamp is read back before receive
            // overwrites it. The bytes are read rather than reusing requestTime because the
            // fraction loses precision: 1 ms is written as 4294967 and reads back as 0 ms.
            writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
            // The server sends the request's transmit time back as its originate time.
            long requestStamp = readTimeStamp(buffer, TRANSMIT_OFFSET);
            socket.send(new DatagramPacket(buffer, buffer.length, address, StickConfig.ntp_port));

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            int leap = (buffer[0] >> 6) & 0x3;
            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            long originateTime = readTimeStamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
            // Rejects a short packet, leap indicator 3, a mode other than 4 or 5, a stratum
            // outside 1 to 15, an empty transmit stamp, or an originate stamp that does not echo
            // this request.
            if (response.getLength() < PACKET_SIZE || leap == 3 || (mode != 4 && mode != 5)
                    || stratum == 0 || stratum > 15 || transmitTime == 0 || originateTime != requestStamp) {
                Log.e(Tag, "bad answer from " + StickConfig.ntp_server);
                return false;
            }
            // With a request at 1000, a server receive at 1550, a server transmit at 1560 and a
            // response at 1110, the offset is (550 + 450) / 2 = 500, so ntpTime becomes 1610.
            long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            synchronized (this) {
                ntpTime = responseTime + clockOffset;
                ntpTimeReference = responseTicks;
            }
            valid = true;
            return true;
        } catch (Exception e) {
            Log.e(Tag, "request failed: " + e);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Each byte is masked with 0xffL so that bytes of 0x80 and above are not sign-extended; the
     * four bytes form an unsigned big-endian value.
     */
    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    /**
     * NTP timestamp (seconds since 1900, 32-bit fraction) at offset, in Java milliseconds.
     */
    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // The fraction counts units of 1/2^32 s, so 0x80000000 gives 500 ms. The offset is 25567
        // days, or 2,208,988,800 s.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        // 500 ms becomes 500 * 2^32 / 1000 = 0x80000000. The loop writes both words big-endian and
        // keeps the low 32 bits of each.
        long fraction = milliseconds * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
