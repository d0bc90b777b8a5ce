/*
 * Tests DailyCounterUtil's clock and daily counters. A local UDP responder acts as the SNTP server
 * that StickConfig.ntp_server and ntp_port point to. It builds a 48-byte reply with a chosen
 * stratum, and the echo flag controls whether the originate timestamp copies the request. The
 * tests check that the clock follows a good reply and ignores bad ones, and that check-ins,
 * lottery counts, rewards and item deadlines are kept per day. @After puts the config back and
 * closes the socket.
 */
package com.ixrilor.huochaiZZXX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.stick.StickConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import util.DailyCounterUtil;
import util.NetTimeClient;

public class NetTimeTest extends GameTestBase {
    /**
     * NTP timestamps count seconds from 1900 and Unix time counts from 1970; adding this converts
     * Unix seconds to NTP seconds.
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    // 2030-06-15 12:00:00 UTC
    private static final long SERVER_TIME = 1907755200000L;

    private DatagramSocket responder;
    private final String defaultServer = StickConfig.ntp_server;
    private final int defaultPort = StickConfig.ntp_port;

    @After
    public void stopResponder() {
        StickConfig.ntp_server = defaultServer;
        StickConfig.ntp_port = defaultPort;
        if (responder != null) {
            responder.close();
        }
    }

    /**
     * An SNTP server on 127.0.0.1 answering one request with serverTime, stratum and the
     * request's transmit time as originate time (unless echo is false).
     */
    private void startResponder(final long serverTime, final int stratum, final boolean echo) throws Exception {
        // Port 0 lets the system pick a free port, and the config is then pointed at it.
        responder = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        StickConfig.ntp_server = "127.0.0.1";
        StickConfig.ntp_port = responder.getLocalPort();
        // The thread serves exactly one request. receive blocks until a request comes or the
        // socket is closed; a close throws and ends the thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    responder.receive(request);
                    byte[] answer = new byte[48];
                    answer[0] = 0x1c; // version 3, mode 4 (server)
                    answer[1] = (byte) stratum;
                    if (echo) {
                        // Copies the request's transmit timestamp (bytes 40 to 47) into the
                        // originate field (bytes 24 to 31), so a client can match the reply to its
                        // request.
                        System.arraycopy(buf, 40, answer, 24, 8);
                    }
                    // Only the seconds part is written, big-endian, into the receive timestamp
                    // (byte 32) and the transmit timestamp (byte 40); the fraction bytes stay
                    // zero. i=0 shifts by 24 for the high byte, and i=3 by 0 for the low byte.
                    long seconds = serverTime / 1000 + OFFSET_1900_TO_1970;
                    for (int offset : new int[]{32, 40}) {
                        for (int i = 0; i < 4; i++) {
                            answer[offset + i] = (byte) (seconds >> (24 - 8 * i));
                        }
                    }
                    responder.send(new DatagramPacket(answer, 48, request.getSocketAddress()));
                } catch (Exception e) {
                    // closed by the test
                }
            }
        }).start();
    }

    @Test
    public void networkTimeFollowsTheServerAfterRefresh() throws Exception {
        long device = System.currentTimeMillis();
        // Before any refresh, the clock is within a minute of the device time.
        assertTrue(Math.abs(DailyCounterUtil.currentTimeMillis() - device) < 60000);
        startResponder(SERVER_TIME, 1, true);
        DailyCounterUtil.refreshTime();
        // The answer may come after refreshTime returns, so the clock is polled every 20 ms for up
        // to 5 s until it is within a minute of the server time.
        long deadline = System.currentTimeMillis() + 5000;
        while (Math.abs(DailyCounterUtil.currentTimeMillis() - SERVER_TIME) > 60000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(Math.abs(DailyCounterUtil.currentTimeMillis() - SERVER_TIME) < 60000);

        // Daily records now follow the server's day: today's check-in is not the server day's.
        Context context = RuntimeEnvironment.getApplication();
        // The flag is saved under today's key as the device dates it; the clock now follows the
        // server's day, so isCheckedIn still reads false.
        com.google.stick.PrefUtil.saveValue(context, com.google.stick.PrefUtil.keyOfToday("key_check_in"), true);
        assertFalse(DailyCounterUtil.isCheckedIn(context));
        DailyCounterUtil.checkIn(context);
        assertTrue(DailyCounterUtil.isCheckedIn(context));
    }

    @Test
    public void badAnswersLeaveTheDeviceClock() throws Exception {
        NetTimeClient client = new NetTimeClient();
        // A stratum 0 reply, a reply without the echoed timestamp, and no server at all each make
        // refreshTime return false, and the client stays invalid.
        startResponder(SERVER_TIME, 0, true);
        assertFalse(client.refreshTime());
        responder.close();
        startResponder(SERVER_TIME, 2, false);
        assertFalse(client.refreshTime());
        responder.close();
        assertFalse(client.refreshTime());
        assertFalse(client.isValid());
    }

    @Test
    public void dailyRecords() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(DailyCounterUtil.isCheckedIn(context));
        // Checking in twice on one day still counts as checked in, but the times counter goes up
        // to 2.
        DailyCounterUtil.checkIn(context);
        DailyCounterUtil.checkIn(context);
        assertTrue(DailyCounterUtil.isCheckedIn(context));
        assertEquals(2, DailyCounterUtil.checkInTimes(context));

        DailyCounterUtil.addLotteryTimes(context);
        assertEquals(1, DailyCounterUtil.dailyLotteryTimes(context));
        assertEquals(1, DailyCounterUtil.allLotteryTimes(context));

        assertFalse(DailyCounterUtil.isAccumulativeRewardReceived(context, 2));
        DailyCounterUtil.accumulativeRewardReceived(context, 2);
        assertTrue(DailyCounterUtil.isAccumulativeRewardReceived(context, 2));
        assertFalse(DailyCounterUtil.isAccumulativeRewardReceived(context, 3));

        assertEquals(0, DailyCounterUtil.dailyFreeGemsCounter(context));
        DailyCounterUtil.addFreeGemsCounter(context);
        assertEquals(1, DailyCounterUtil.dailyFreeGemsCounter(context));

        assertTrue(DailyCounterUtil.dailyOnceTrialItem(context, 1));
        DailyCounterUtil.saveOnceTrialItem(context, 1);
        assertFalse(DailyCounterUtil.dailyOnceTrialItem(context, 1));
        assertTrue(DailyCounterUtil.dailyOnceTrialItem(context, 2));
    }

    @Test
    public void deadlineExtendsFromTheLaterOfNowAndTheStoredEnd() {
        Context context = RuntimeEnvironment.getApplication();
        long hour = 3600000L;
        long now = System.currentTimeMillis();
        // Nothing is stored yet, so the deadline is now plus 2 hours; the minute bound allows for
        // the time between the two clock readings.
        DailyCounterUtil.setItemDeadline(context, "RPG", 2 * hour);
        long end = DailyCounterUtil.getItemDeadline(context, "RPG");
        assertTrue(end >= now + 2 * hour && end < now + 2 * hour + 60000);
        // The stored end is later than now, so the extra hour is added to it.
        DailyCounterUtil.setItemDeadline(context, "RPG", hour);
        assertEquals(end + hour, DailyCounterUtil.getItemDeadline(context, "RPG"));

        // The stored end is 5 hours in the past, so the new deadline counts from now instead;
        // resetting stores 0.
        com.google.stick.PrefUtil.saveValue(context, "key_time_limited_rewardAxe", now - 5 * hour);
        DailyCounterUtil.setItemDeadline(context, "Axe", hour);
        long axe = DailyCounterUtil.getItemDeadline(context, "Axe");
        assertTrue(axe >= now + hour && axe < now + hour + 60000);
        DailyCounterUtil.resetItemDeadLine(context, "Axe");
        assertEquals(0L, DailyCounterUtil.getItemDeadline(context, "Axe"));
    }
}
