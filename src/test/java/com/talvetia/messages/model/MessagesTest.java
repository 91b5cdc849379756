/*
 * Checks the Wire-generated messages three ways. A Packet is encoded and compared with
 * hand-written protobuf bytes, decoded, and re-encoded to the same bytes. A cheque request with
 * two nested customers and enum types must round-trip with order kept. Finally, a Packet whose
 * header lacks required fields encodes, but decoding it throws an IllegalStateException that names
 * those fields.
 */
package com.talvetia.messages.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;
import java.util.Random;

import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
public class MessagesTest {

    @Test
    public void packetRoundTripsByteForByte() throws Exception {
        // The fixed seed gives the same 48 payload bytes on every run, so the expected hex is
        // reproducible.
        byte[] cipher = new byte[48];
        new Random(7).nextBytes(cipher);
        Packet packet = new Packet.Builder()
                .header(new Packet.Header.Builder().version(1).action(-1).origin(Packet.Origin.ANDROID)
                        .transaction(300L).build())
                .payload(ByteString.of(cipher))
                .build();

        byte[] bytes = Packet.ADAPTER.encode(packet);
        // header (tag 1): version 1, action -1 as a ten-byte varint, origin 1, transaction 300
        ByteString header = ByteString.decodeHex("0a12" + "0801" + "10ffffffffffffffffff01" + "1801" + "30ac02");
        // The packet is field 1, the header (0a, length 0x12 = 18 bytes), then field 2, the
        // payload (12, length 0x30 = 48, then its bytes). In the header, -1 takes ten bytes
        // because a negative int varint is written as 64 bits, and 300 becomes ac 02.
        assertEquals(header.hex() + "1230" + ByteString.of(cipher).hex(), ByteString.of(bytes).hex());

        Packet decoded = Packet.ADAPTER.decode(bytes);
        // Packet equality alone would not show that the sign survived, so the action is also
        // checked to decode as -1.
        assertEquals(packet, decoded);
        assertEquals(Integer.valueOf(-1), decoded.header.action);
        assertArrayEquals(cipher, decoded.payload.toByteArray());
        assertArrayEquals(bytes, Packet.ADAPTER.encode(decoded));
    }

    @Test
    public void repeatedNestedMessagesWithEnumsRoundTripInOrder() throws Exception {
        // The amount 5000000000 does not fit in an int, so the round trip shows the field keeps 64
        // bits. The Persian strings exercise non-ASCII text.
        RegisterChequeRequest request = new RegisterChequeRequest.Builder()
                .account("0101-2").sayad("1234567890123456").amount(5000000000L).doDate("1405/10/01")
                .behalf("خودم").description("اجاره")
                .customers(Arrays.asList(
                        new CustomerDto.Builder().type(CustomerDto.Type.legal).id("10320894").name("شرکت").build(),
                        new CustomerDto.Builder().type(CustomerDto.Type.individual).id("0012").name("علی").build()))
                .build();

        RegisterChequeRequest decoded = RegisterChequeRequest.ADAPTER.decode(RegisterChequeRequest.ADAPTER.encode(request));

        assertEquals(request, decoded);
        // The first customer's legal type and the second customer's name show that the repeated
        // field keeps its order.
        assertEquals(CustomerDto.Type.legal, decoded.customers.get(0).type);
        assertEquals("علی", decoded.customers.get(1).name);
    }

    @Test
    public void decodingAMessageWithoutItsRequiredFieldsIsRefused() throws Exception {
        // The public constructor takes nulls; the decoder goes through Builder.build(), which does not.
        byte[] bytes = Packet.ADAPTER.encode(new Packet(
                new Packet.Header(1, null, null, null, null, 7L, null), ByteString.EMPTY));
        try {
            Packet.ADAPTER.decode(bytes);
            fail();
        } catch (IllegalStateException e) {
            // The message must name both unset required fields, action and origin. The header's
            // other nulls are not checked.
            assertTrue(e.getMessage(), e.getMessage().contains("action") && e.getMessage().contains("origin"));
        }
    }
}
